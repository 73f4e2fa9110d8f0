/*
 * Helpers for the app's cache and image files, keeping no state between calls. Cache size and
 * clearing walk the internal and external cache directories recursively through getFolderSize and
 * deleteFile. A picked image is decoded at reduced size, then compressImage encodes it as JPEG
 * under a byte limit and writes it into the directory that getFilePath makes for "/cache". Each
 * method takes a Context to reach the app's directories and content resolver.
 */
package com.lorvenix.etm_boss.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App cache and image files.
 */
public class FileUtils {
    //选图后解码的最大边长
    private static final int MAX_SIDE = 720;
    //压缩后图片的最大字节数
    private static final int MAX_BYTES = 200 * 1024;

    //缓存大小，如 "35kb"、"1.20MB"
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            // Below 1 MiB, integer division floors to whole kilobytes, e.g. 36000 bytes gives
            // "35kb".
            return size / 1024 + "kb";
        }
        // From 1048576 bytes up, two decimals in MB, e.g. 1258291 bytes gives "1.20MB";
        // String.format uses the default locale, so the separator may be a comma.
        return String.format("%.2fMB", size / 1024f / 1024f);
    }

    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
    }

    public static void clearAllCache(Context context) {
        // The cache directories themselves remain; deleteFile only empties them.
        deleteFile(context.getCacheDir());
        deleteFile(context.getExternalCacheDir());
    }

    /**
     * Decodes a picked image, scaled down so its longer side is about MAX_SIDE px.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // sample stays a power of two and doubles while the next halving would still leave at
        // least MAX_SIDE; a 3000px side gives 1500 (sample 2), 750 (sample 4), then 375 stops, so
        // it decodes at 750px.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The bounds pass consumed the first stream, so the URI is opened again for the real
        // decode.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    //uri对应的文件路径，找不到时为null
    public static String uriToFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String path = null;
            // A content URI is resolved through the media store's DATA column; only the first row
            // is read, and no row leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }

    //应用目录下的子目录，如 "/cache"
    public static String getFilePath(Context context, String dir) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // dir is appended as a string, so it needs a leading separator, as "/cache" has.
        File file = new File(root.getAbsolutePath() + dir);
        // mkdirs returns false for an existing directory too; the result is not checked.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    //目录下不重名的文件路径，重名时加 (1)、(2)…
    public static String getUniqueFileName(String dir, String fileName) {
        File file = new File(dir, fileName);
        // Only the last dot splits the name: "a.tar.gz" becomes "a.tar(1).gz".
        int dot = fileName.lastIndexOf(".");
        String name = dot >= 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot >= 0 ? fileName.substring(dot) : "";
        // Tries name(1), name(2) and so on until a path is free; with photo.jpg taken,
        // photo(1).jpg is returned.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "(" + i + ")" + ext);
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as JPEG of at most MAX_BYTES (lower quality as needed) into the app's
     * "/cache" directory; null when it cannot be written.
     */
    public static File compressImage(Context context, String name, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down 90, 80 and so on to 10; if even quality 10 is over MAX_BYTES, those
        // bytes are written anyway.
        while (baos.size() > MAX_BYTES && quality > 10) {
            // reset drops the previous attempt so the buffer holds only the latest encoding.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // A file of the same name is overwritten.
        File file = new File(getFilePath(context, "/cache"), name + ".jpeg");
        try {
            FileOutputStream output = new FileOutputStream(file);
            output.write(baos.toByteArray());
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open or write returns null instead of the file.
            return null;
        }
        return file;
    }

    //下载安装包的目录
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static long getFolderSize(File file) {
        // A null or missing entry counts as 0 bytes; files give their length and directories the
        // sum of their children.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a directory can't be listed; it then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //删除目录里的内容（目录本身保留）或文件
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, which is deleted; in a directory each child is
        // emptied and then deleted, so the directory itself stays.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
                child.delete();
            }
        } else {
            file.delete();
        }
    }
}
