/*
 * Starts a fresh test server, then creates the launcher activity through Robolectric's full
 * lifecycle with native graphics. It prints every visible non-empty text in the activity's view
 * tree, then draws the decor view into an ARGB bitmap and saves it as target/start.png.
 */
package com.lorvenix.etm_boss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.activity.other.GuirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: the back-end stand-in and the launcher screen pointed at it; prints its texts, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is reset before the activity exists, so any request the screen makes while it
        // is set up goes to a new server.
        System.out.println("back-end stand-in: " + Backend.fresh().url());
        Activity screen = Robolectric.setupActivity(GuirdActivity.class);
        View root = screen.getWindow().getDecorView();
        System.out.println("screen " + screen.getClass().getSimpleName() + ":");
        print(root);
        // Bitmap.createBitmap throws if either size is zero, so this relies on setupActivity
        // having already laid out the decor view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream does not create directories, so target must already exist under the
        // working directory; PNG ignores the quality argument of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Depth-first walk: isShown is false when this view or any ancestor is hidden, and then the
     * whole subtree prints nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
