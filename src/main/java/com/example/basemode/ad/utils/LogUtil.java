package com.example.basemode.ad.utils;

import android.util.Log;

/**
 * Log output of the ad wrappers; the one-argument forms use a default tag.
 */
public class LogUtil {

    private static final String TAG = "BaseModeAd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
