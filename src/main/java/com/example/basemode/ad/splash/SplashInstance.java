/*
 * Keeps one process-wide registry from a caller-chosen string key to a SplashManager, so a splash
 * manager stored earlier can be looked up again by the same key. getInstance lazily builds the
 * single registry. Every accessor treats an empty key as invalid, logging it and then returning
 * null or false, or doing nothing.
 */
package com.example.basemode.ad.splash;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告单例类，管理开屏广告
 */
public class SplashInstance {

    private static final String TAG = "SplashInstance";
    private static SplashInstance mInstance;

    /**
     * Filled only through putSplashManager, so each key maps to the first manager stored under it
     * until that key is removed.
     */
    private Map<String, SplashManager> mSplashManagerMap = new HashMap<>();

    private SplashInstance() {

    }

    public static SplashInstance getInstance() {

        if (mInstance == null) {

            synchronized (SplashInstance.class) {

                if (mInstance == null) {

                    mInstance = new SplashInstance();
                }
            }
        }

        return mInstance;
    }

    public SplashManager getSplashManager(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "getSplashManager,activityKey is empty");

            return null;
        }

        if (!mSplashManagerMap.containsKey(activityKey)) {

            return null;
        }

        return mSplashManagerMap.get(activityKey);
    }

    public void putSplashManager(String activityKey, SplashManager mgr) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "putSplashManager,activityKey is empty");

            return;
        }

        if (mgr == null) {

            LogUtil.i(TAG, "putSplashManager,SplashManager is null");

            return;
        }

        // An existing key is not overwritten: storing m2 under "splash" after m1 still yields m1
        // from getSplashManager. Call removeSplashManager before storing a replacement.
        if (!containsKey(activityKey)) {

            mSplashManagerMap.put(activityKey, mgr);
        }
    }

    public void removeSplashManager(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "removeSplashManager,activityKey is empty");

            return;
        }

        if (containsKey(activityKey)) {

            mSplashManagerMap.remove(activityKey);
        }
    }

    /**
     * Only the map is cleared; no method is called on the removed managers.
     */
    public void removeAll() {

        mSplashManagerMap.clear();
    }

    public boolean containsKey(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "containsKey,activity is null");

            return false;
        }

        return mSplashManagerMap.containsKey(activityKey);
    }
}
