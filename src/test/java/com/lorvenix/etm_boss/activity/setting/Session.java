package com.lorvenix.etm_boss.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorvenix.etm_boss.Backend;
import com.lorvenix.etm_boss.bean.LoginResult;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

/** Test support for the "me" screens: a real login kept as LoginActivity keeps it, and pictures compared. */
public final class Session {
    private Session() {
    }

    public static LoginResult boss() throws Exception {
        return Backend.login("13800138000", "123456", "false");
    }

    /** Taps a row of the screen and starts the screen it opens. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The centre pixel of the picture the view shows, 0 while it shows none. */
    public static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The centre pixel of the picture the server serves at url. */
    public static int served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /** Same colour but for the app's RGB_565 decoding and JPEG. */
    public static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }
}
