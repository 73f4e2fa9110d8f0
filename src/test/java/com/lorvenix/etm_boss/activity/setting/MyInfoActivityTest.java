package com.lorvenix.etm_boss.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.fragments.MyHomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the avatar row and then "camera" or "file" in the popup. */
    private static void choose(MyInfoActivity info, int option) {
        info.findViewById(R.id.image_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    private static File jpeg(File file, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void showsTheProfileAndAGalleryPictureBecomesTheIconEverywhere() throws Exception {
        Session.boss();
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class).setup().get();
        View tab = MyHomeFragmentTest.myTab(home);
        tab.findViewById(R.id.info_layout).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("男 张校长 1980年05月20日 boss@example.com 13800138000", text(info, R.id.sex_tx) + " " + text(info, R.id.name_tx)
                + " " + text(info, R.id.birth_tx) + " " + text(info, R.id.mail_tx) + " " + text(info, R.id.phone_tx));

        choose(info, R.id.photo_file);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File red = jpeg(new File(info.getCacheDir(), "red.jpg"), Color.RED);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        Intent clip = shadowOf(info).getNextStartedActivity();
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        clipper.findViewById(R.id.title_right_right_text_bt).performClick();
        shadowOf(info).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String icon = SchoolBoss.getInstance().getLoginInfo().getUserIcon();
        assertTrue(Session.near(Color.RED, Session.served(icon)));
        ImageView drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1).findViewById(R.id.user_image);
        for (ImageView view : new ImageView[]{info.findViewById(R.id.user_image), tab.findViewById(R.id.user_image), drawer}) {
            Backend.await(() -> Session.near(Color.RED, Session.centre(view)));
        }
        assertEquals(icon, Session.boss().getLoginInfo().getUserIcon());
    }

    @Test
    public void aCameraPhotoCroppedByTheSystemIsUploaded() throws Exception {
        Session.boss();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        choose(info, R.id.photo_camera);
        assertEquals("请插入内存卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(info, R.id.photo_camera);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = jpeg(new File(info.getCacheDir(), "photo.jpg"), Color.BLUE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), crop.getData());
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Session.near(Color.GREEN, Session.served(Session.boss().getLoginInfo().getUserIcon())));
    }

    @Test
    public void theDemoAccountCanEditNothing() throws Exception {
        Session.login("13800000000", "", "true");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View[] rows = {info.findViewById(R.id.image_layout), info.findViewById(R.id.sex_layout), info.findViewById(R.id.name_layout),
                info.findViewById(R.id.birth_layout), info.findViewById(R.id.mail_layout), setting.findViewById(R.id.change),
                setting.findViewById(R.id.school)};
        for (View row : rows) {
            ShadowToast.reset();
            row.performClick();
            assertEquals("体验账号无法使用此功能", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
