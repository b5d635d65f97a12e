/*
 * The volatile flag lets later calls skip the lock. The second check inside it keeps concurrent
 * first calls from initialising twice.
 */
package com.mirenor.mclibrary.utils;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * Initialises MMKV once per process.
 */
public class MMKVUtil {

    private static volatile boolean sInitialized;

    public static void checkInit(Application application) {
        if (!sInitialized) {
            synchronized (MMKVUtil.class) {
                if (!sInitialized) {
                    MMKV.initialize(application);
                    sInitialized = true;
                }
            }
        }
    }
}
