/*
 * Base URLs for three API sections, each the host plus a fixed segment; the host comes from the
 * etm.host system property, read once at class load, or else from the default.
 */
package com.lorvenix.etm_boss.utils;

public class HttpsUtils
{
    private static final String host =System.getProperty("etm.host", "http://api.example/api/");
    public static String getAuthUrl(){
        return host +"User/";
    }
    public static String getBossUrl(){
        return host +"Main/";
    }
    public static String getBBSUrl(){
        return host +"BBSData/";
    }
}
