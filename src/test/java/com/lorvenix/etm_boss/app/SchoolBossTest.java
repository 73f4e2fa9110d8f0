/*
 * Checks under Robolectric that the application the runner creates is the one getInstance returns,
 * that the image loader has a disk cache, and that the action accessors and icon font are ready.
 */
package com.lorvenix.etm_boss.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolBossTest {

    @Test
    public void applicationStartsAndHandsOutActions() {
        SchoolBoss app = (SchoolBoss) RuntimeEnvironment.getApplication();
        assertSame(app, SchoolBoss.getInstance());
        assertNotNull(ImageLoader.getInstance().getDiskCache());
        // assertSame shows getUserAction hands out one shared object, not a new one per call.
        assertSame(app.getUserAction(), SchoolBoss.getInstance().getUserAction());
        assertNotNull(app.getDataAction());
        assertNotNull(app.getSettingAction());
        assertNotNull(app.getTopicAction());
        assertNotNull(app.getIconfont());
    }
}
