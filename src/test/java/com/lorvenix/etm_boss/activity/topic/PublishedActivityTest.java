/*
 * Publishes a post from the topic feed. The test opens PublishedActivity from the feed's title
 * button and hands it a generated picture through a registered content URI as the picker's result.
 * It picks the first class from the class popup, enters text and sends. It then checks that the
 * feed reloads with the new post just under the pinned post and that the server serves the
 * uploaded picture as JPEG data.
 */
package com.lorvenix.etm_boss.activity.topic;

import static com.lorvenix.etm_boss.fragments.Feed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.fragments.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PublishedActivityTest {

    @Test
    public void newPostWithAPictureAndAClassComesOnTopOfTheFeed() throws Exception {
        login();
        TopicFragment feed = open();
        feed.getView().findViewById(R.id.title_right_right_bt).performClick();
        PublishedActivity publish = next(feed.getActivity(), PublishedActivity.class);
        assertEquals("00000000-0000-0000-0000-000000000000", publish.getIntent().getStringExtra("classGuid"));

        publish.findViewById(R.id.published_add_pic).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // A 64×48 PNG made with ImageIO is served for a media URI through the shadow content
        // resolver, then returned as the picker's result the way a gallery would.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(publish.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The tap sits inside the condition, so it is repeated until a class popup has appeared.
        Backend.await(() -> {
            publish.findViewById(R.id.published_class_layout).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = classes.getContentView().findViewById(R.id.classlist);
        list.performItemClick(null, 0, 0);
        assertEquals("亲子A班", text(publish.getWindow().getDecorView(), R.id.published_class));
        ((EditText) publish.findViewById(R.id.published_edittext)).setText("新学期开学啦");
        publish.findViewById(R.id.title_right_right_text_bt).performClick();
        Backend.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        View screen = feed.getView();
        // The feed must grow to five rows; row 0 is pinned (top flag 1), so the new post is
        // expected at row 1.
        Backend.await(() -> rows(screen) == 5);
        BBSDetail added = post(screen, 1);
        assertEquals(1, post(screen, 0).getTopEnable());
        assertEquals("新学期开学啦", added.getNoteContent());
        assertEquals("亲子A班", added.getClassName());
        assertEquals("普通", added.getBBSType());
        // The first image view of the new row must be visible, since the post carries a picture.
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.imgone).getVisibility());
        try (InputStream served = new URL(added.getLargePictures()).openStream()) {
            byte[] jpeg = served.readAllBytes();
            // A PNG was uploaded, yet the served file must be more than 100 bytes and start with
            // the bytes FF D8, the JPEG start marker.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
    }
}
