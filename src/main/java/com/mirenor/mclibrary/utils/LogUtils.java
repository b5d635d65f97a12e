/*
 * Each call logs only while LogOpen is true. String.valueOf turns a null message into the text
 * "null".
 */
package com.mirenor.mclibrary.utils;

import android.util.Log;

/**
 * Logging that can be switched off through LogOpen.
 */
public class LogUtils {

    public static boolean LogOpen = true;

    public static void e(String tag, String msg) {
        if (LogOpen) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
