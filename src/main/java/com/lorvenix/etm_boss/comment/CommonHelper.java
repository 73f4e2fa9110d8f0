/*
 * Static helpers for the update check. The class holds a fixed package version string and a
 * changeable update-version value, formats dates, and checks a downloaded file against an expected
 * MD5 hex digest. checkFileMD5 calls calculateMD5, which reads the file in chunks and returns a
 * 32-character lowercase hex string, or null if the digest or the file cannot be opened or read.
 */
package com.lorvenix.etm_boss.comment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonHelper {

    private static String versionStr = "5.0.0.2";
    //包的版本更新时间
    private static String versionTime = "2016-11-23";
    /**
     * Mutable shared state: it starts equal to versionStr and changes only through
     * setUpdateVersion.
     */
    private static String UpdateVersion = "5.0.0.2";

    public static String formatDate(Date date, String formatStr) {

        // Each call builds its own formatter, so no SimpleDateFormat instance (not thread-safe) is
        // shared between callers.
        SimpleDateFormat df = new SimpleDateFormat(formatStr);

        return df.format(date);
    }

    public static int getVersion() {
        return Integer.parseInt(versionStr.replace(".", ""));
    }

    public static String getversionStr() {
        return versionStr;
    }

    /**
     * 校验MD5码
     *
     * @return 如果一致，返回true，否则返回false
     */
    public static boolean checkFileMD5(String md5, File file) {
        // A null or empty expected digest, or a null file, counts as a mismatch rather than an
        // error.
        if (md5 == null || md5.equals("") || file == null) {
            return false;
        }
        String calculatedDigest = calculateMD5(file);
        if (calculatedDigest == null) {
            return false;
        }
        // The comparison ignores case, so an upper-case expected digest still matches the
        // lower-case output of calculateMD5.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    /**
     * 计算已下载的文件的MD5码
     */
    public static String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            return null;
        }
        FileInputStream in;
        try {
            in = new FileInputStream(updateFile);
        } catch (Exception e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[] hash = digest.digest();
            // Signum 1 reads the hash as a positive number, so toString(16) never adds a minus
            // sign. Leading zero bytes are lost, though: a hash starting with 0x0a prints as "a…"
            // with 31 characters, and the padding below puts the "0" back.
            BigInteger bi = new BigInteger(1, hash);
            String result = bi.toString(16);
            return String.format("%32s", result).replace(' ', '0');
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on both the success and the read-failure paths; an error while
            // closing is ignored.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static String getUpdateVersion() {
        return UpdateVersion;
    }

    public static void setUpdateVersion(String updateVersion) {
        UpdateVersion = updateVersion;
    }

    public static String getVersionTime() {
        return versionTime.replace("-", "");
    }

}
