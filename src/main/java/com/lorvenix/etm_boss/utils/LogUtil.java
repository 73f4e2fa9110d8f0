/*
 * Wraps android.util.Log with the tag fixed to the package name; each level has one overload for a
 * message and another that also logs a throwable's stack trace.
 */
package com.lorvenix.etm_boss.utils;

import android.util.Log;

public class LogUtil {
    public static void v(String msg) {
       Log.v("com.lorvenix.etm_boss",msg);
    }

    public static void v(String msg, Throwable tr) {

        Log.v("com.lorvenix.etm_boss",msg,tr);
    }

    public static void d(String msg) {
        Log.d("com.lorvenix.etm_boss",msg);
    }

    public static void d(String msg, Throwable tr) {

        Log.d("com.lorvenix.etm_boss",msg,tr);
    }

    public static void i(String msg) {
        Log.i("com.lorvenix.etm_boss",msg);
    }

    public static void i(String msg, Throwable tr) {

        Log.i("com.lorvenix.etm_boss",msg,tr);
    }

    public static void w(String msg) {
        Log.w("com.lorvenix.etm_boss",msg);
    }

    public static void w(String msg, Throwable tr) {

        Log.w("com.lorvenix.etm_boss",msg,tr);
    }

    public static void e(String msg) {
        Log.e("com.lorvenix.etm_boss",msg);
    }

    public static void e(String msg, Throwable tr) {

        Log.e("com.lorvenix.etm_boss",msg,tr);
    }
}
