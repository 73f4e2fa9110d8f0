/*
 * Exercises the boss's profile screen against a fresh server. It covers the seeded profile text,
 * changing the avatar from the gallery or the camera, the demo account's lockout, saving each
 * editable field, and refusing a blank name or a malformed address. Images are real JPEGs written
 * to the cache and passed back through receiveResult, as the picker, camera, crop or clip screen
 * would. An upload is confirmed by its toast and by sampling the colour of the served icon. Native
 * graphics mode makes Bitmap encoding and pixel reads produce real colours. Session helpers log
 * in, open child screens, and log in again to show that changes persisted.
 */
package com.lorvenix.etm_boss.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BossHomePageActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.fragments.MyHomeFragmentTest;
import com.lorvenix.etm_boss.view.PickerView.TimePickerDialog;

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

    /**
     * The five profile values in the order shown() reads them, as the fresh server seeds them.
     */
    private static final String SEED = "男 张 1980年05月20日 boss@example.com 13800138000";
    /**
     * The profile screen under test; choose() clicks on it.
     */
    private MyInfoActivity info;

    private static MyInfoActivity me() {
        return Robolectric.buildActivity(MyInfoActivity.class).setup().get();
    }

    /**
     * Joins sex, name, birth date, mail and phone as displayed, one space apart, trimming the
     * trailing space.
     */
    private static String shown(Activity a) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.sex_tx, R.id.name_tx, R.id.birth_tx, R.id.mail_tx, R.id.phone_tx}) {
            b.append(((TextView) a.findViewById(id)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /** Taps the avatar row and then "camera" or "file" in the popup. */
    private void choose(int option) {
        info.findViewById(R.id.image_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    /**
     * Writes a 200x120 JPEG at full quality in a single colour, so any pixel sampled later can be
     * compared against that colour.
     */
    private static File jpeg(File file, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Presses the title bar's save button and waits for the edit screen to finish before checking
     * the success toast.
     */
    private static void save(Activity screen) throws Exception {
        screen.findViewById(R.id.title_right_right_bt).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheProfileAndAGalleryPictureBecomesTheIconEverywhere() throws Exception {
        Session.boss();
        BossHomePageActivity home = Robolectric.buildActivity(BossHomePageActivity.class).setup().get();
        View tab = MyHomeFragmentTest.myTab(home);
        // Opens the profile through the info row on the home page, so the drawer and tab avatars
        // exist for the checks below.
        info = Session.open(home, R.id.info_layout, MyInfoActivity.class);
        assertEquals(SEED, shown(info));

        choose(R.id.photo_file);
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The gallery result points at a red file; the screen answers by starting its clip screen
        // instead of uploading at once.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(info.getCacheDir(), "red.jpg"), Color.RED))));
        Intent clip = shadowOf(info).getNextStartedActivity();
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        clipper.findViewById(R.id.title_right_right_text_bt).performClick();
        // Feeds the clip screen's result back as if it had finished, which starts the upload.
        shadowOf(info).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String icon = SchoolBoss.getInstance().getLoginInfo().getUserIcon();
        // The new icon is fetched from the server and must be close to red, allowing for JPEG
        // loss.
        assertTrue(Session.near(Color.RED, Session.served(icon)));
        // The drawer's second child is its side panel, which holds another avatar.
        ImageView drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1).findViewById(R.id.user_image);
        // All three avatars load asynchronously, so each one is polled until its centre pixel is
        // near red.
        for (ImageView view : new ImageView[]{info.findViewById(R.id.user_image), tab.findViewById(R.id.user_image), drawer}) {
            Backend.await(() -> Session.near(Color.RED, Session.centre(view)));
        }
        // Logging in again must return the same icon, which shows the change is stored on the
        // server.
        assertEquals(icon, Session.boss().getLoginInfo().getUserIcon());
    }

    @Test
    public void aCameraPhotoCroppedByTheSystemIsUploaded() throws Exception {
        Session.boss();
        info = me();
        // With no external storage, the camera option refuses with a toast and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        choose(R.id.photo_camera);
        assertEquals("请插入内存卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(R.id.photo_camera);
        Intent camera = shadowOf(info).getNextStartedActivity();
        File photo = jpeg(new File(info.getCacheDir(), "photo.jpg"), Color.BLUE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop step writes to the path given in EXTRA_OUTPUT, so the test writes a green image
        // there. A green upload then shows that the cropped file was sent, not the blue photo.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Session.near(Color.GREEN, Session.served(Session.boss().getLoginInfo().getUserIcon())));
    }

    @Test
    public void theDemoAccountCanEditNothing() throws Exception {
        Backend.login("13800000000", "", "true");
        info = me();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The change and school rows belong to the settings screen and the rest to the profile.
        // Each tap must give the same demo-account toast and open nothing.
        for (int row : new int[]{R.id.image_layout, R.id.sex_layout, R.id.name_layout, R.id.birth_layout, R.id.mail_layout, R.id.change, R.id.school}) {
            // Reset before each tap so every row must raise its own toast.
            ShadowToast.reset();
            (row == R.id.change || row == R.id.school ? setting : info).findViewById(row).performClick();
            assertEquals("体验账号无法使用此功能", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(shadowOf(setting).getNextStartedActivity());
        // No popup at all shows the avatar row did not open the camera or file chooser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void eachEditIsSavedAndShownAlsoAfterTheNextLogin() throws Exception {
        Session.boss();
        info = me();
        ModifySexActivity sex = Session.open(info, R.id.sex_layout, ModifySexActivity.class);
        sex.findViewById(R.id.sex_female).performClick();
        Backend.await(sex::isFinishing);

        ModifyNameActivity name = Session.open(info, R.id.name_layout, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.user_name)).setText(" 王校长 ");
        save(name);

        ModifyBirthActivity birth = Session.open(info, R.id.birth_layout, ModifyBirthActivity.class);
        TimePickerDialog picker = (TimePickerDialog) birth.getSupportFragmentManager().findFragmentByTag("all");
        // Wheel children 0, 2 and 4 are set to 1990, 1 and 2, which displays as 1990年01月02日 and is
        // stored as a full timestamp.
        ViewGroup wheels = picker.getView().findViewById(R.id.picker_wheels);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1);
        ((NumberPicker) wheels.getChildAt(4)).setValue(2);
        picker.getView().findViewById(R.id.picker_sure).performClick();
        save(birth);

        ModifyMailActivity mail = Session.open(info, R.id.mail_layout, ModifyMailActivity.class);
        ((EditText) mail.findViewById(R.id.mail_text)).setText("wang.li@mail.example.cn");
        save(mail);

        assertEquals("女 王校长 1990年01月02日 wang.li@mail.example.cn 13800138000", shown(info));
        // A fresh login reloads the profile from the server, proving each edit was saved and not
        // only displayed.
        Session.boss();
        assertEquals("1990-01-02 00:00:00", SchoolBoss.getInstance().getLoginInfo().getBirthdate());
        // A newly built profile screen must show the same values as the one that was edited.
        assertEquals(shown(info), shown(me()));
    }

    @Test
    public void anEmptyNameAndABadAddressAreRefused() throws Exception {
        Session.boss();
        info = me();
        ModifyNameActivity name = Session.open(info, R.id.name_layout, ModifyNameActivity.class);
        ((EditText) name.findViewById(R.id.user_name)).setText("   ");
        name.findViewById(R.id.title_right_right_bt).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        ModifyMailActivity mail = Session.open(info, R.id.mail_layout, ModifyMailActivity.class);
        ((EditText) mail.findViewById(R.id.mail_text)).setText("wang@example");
        mail.findViewById(R.id.title_right_right_bt).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Runs one round of pending work before checking that neither refused screen finished.
        Backend.await(() -> true);
        assertFalse(name.isFinishing() || mail.isFinishing());
        // After logging in again, the profile must still hold the seeded values.
        Session.boss();
        assertEquals(SEED, shown(me()));
    }
}
