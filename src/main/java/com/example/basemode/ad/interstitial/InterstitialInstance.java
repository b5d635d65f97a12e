/*
 * Keeps one process-wide registry, created on the first getInstance call, that maps a non-empty
 * key string to an InterstitialManager. The first manager stored for a key stays until it is
 * removed, and later puts for that key are ignored. Every lookup, put and remove logs and does
 * nothing when the key is null or empty.
 */
package com.example.basemode.ad.interstitial;

import android.text.TextUtils;

import com.mirenor.mclibrary.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告单例，保证只创建一次
 */
public class InterstitialInstance {
    private static final String TAG = "InterstitialInstance";
    private static InterstitialInstance mInstance = null;
    private Map<String, InterstitialManager> mInterstitialManagerMap = new HashMap();

    private InterstitialInstance() {
    }

    /**
     * The null check is repeated under the class lock so that a thread which waited for the lock
     * does not build a second instance.
     */
    public static InterstitialInstance getInstance() {
        if (null == mInstance) {
            synchronized (InterstitialInstance.class) {
                if (null == mInstance) {
                    mInstance = new InterstitialInstance();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null both for an empty key and for a key never stored, so the result alone cannot
     * tell these cases apart.
     */
    public InterstitialManager getInterstitialManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtils.i(TAG, "getInterstitialManager,activityKey is empty");
            return null;
        }
        if (!mInterstitialManagerMap.containsKey(activityKey)) {
            return null;
        }
        return mInterstitialManagerMap.get(activityKey);
    }

    /**
     * The first registration wins: a second manager for a present key is dropped silently, so
     * replacing one needs removeInterstitialManager first.
     */
    public void putInterstitialManager(String activityKey, InterstitialManager interstitialManager) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtils.i(TAG, "putInterstitialManager,activityKey is empty");
            return;
        }
        if (null == interstitialManager) {
            LogUtils.i(TAG, "putInterstitialManager,interstitialManager is null");
            return;
        }
        if (!containsKey(activityKey)) {
            mInterstitialManagerMap.put(activityKey, interstitialManager);
        }
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public void removeInterstitialManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtils.i(TAG, "removeInterstitialManager,activityKey is empty");
            return;
        }
        if (containsKey(activityKey)) {
            mInterstitialManagerMap.remove(activityKey);
        }
    }

    public void removeAll() {
        mInterstitialManagerMap.clear();
    }

    /**
     * Serves as the presence check for put and remove.
     */
    public boolean containsKey(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtils.i(TAG, "containsKey,activity is null");
            return false;
        }
        return mInterstitialManagerMap.containsKey(activityKey);
    }
}
