/*
 * Picture helpers: an in-memory blur, a system crop intent, an image-extension check, and saving a
 * disk-cached ImageLoader picture to the gallery through MediaStore. doBlur runs a sliding-window
 * box blur over an ARGB int array, passing rows from pixels into temp and columns from temp back
 * into pixels, so after each pass the result is in pixels again.
 */
package com.lorvenix.etm_boss.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvenix.etm_boss.app.SchoolBoss;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PicturesUtils {

    /**
     * Blurred picture: three box-blur passes each way, which comes close to a Gaussian blur. The
     * source is blurred in place when canReuseInBitmap and it is mutable, else a copy is.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // A null source or a radius below 1 is returned unchanged, with no copy made.
        if (source == null || radius < 1) {
            return source;
        }
        // The copy is ARGB_8888 and mutable, which setPixels needs.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // Rows: lines of length w, step 1 along a row, next w to the row below.
            boxBlur(pixels, temp, w, h, radius, 1, w);
            // Columns: lines of length h, step w down a column, next 1 to the next column.
            boxBlur(temp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with radius neighbours on both sides along one direction. lines lines
     * of length len; step moves along a line, next moves to the next line.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int next) {
        // Window of 2*radius+1 pixels, e.g. 5 for radius 2.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * next;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices past either end are clamped to the edge pixel, so edges repeat instead
                // of fading toward zero.
                int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                // >>> keeps alpha in 0..255 even for opaque pixels, whose int value is negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel, e.g. a red sum of 1022 over 5 gives
                // 204.
                out[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                // The window then slides one pixel: the pixel entering on the right is added and
                // the one leaving on the left removed, so the cost per pixel does not grow with
                // the radius.
                int add = in[start + Math.min(i + radius + 1, len - 1) * step];
                int remove = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    //系统裁剪：正方形，结果写到output
    public static Intent gotoCropPhotoIntent(Uri input, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is asked for at 300x300 px and, with return-data false, written as JPEG to the
        // output URI.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    public static boolean isPhotoFile(String path) {
        if (path == null) {
            return false;
        }
        // Only the ending of the path counts, without regard to case.
        String name = path.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".webp");
    }

    /**
     * Saves the picture of imageUrl, as ImageLoader has it in its disk cache, to the gallery.
     */
    public static void saveBitmap(Context context, String imageUrl) {
        // The cache file can be null or missing when the picture has not finished downloading.
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            SchoolBoss.getInstance().showToast("图片还未加载完成");
            return;
        }
        // insertImage returns null on failure; the current time in milliseconds is the title.
        String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null);
        SchoolBoss.getInstance().showToast(saved != null ? "已保存到相册" : "保存失败");
    }
}
