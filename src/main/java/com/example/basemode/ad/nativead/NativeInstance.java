/*
 * Keeps one process-wide registry, built on first access, that maps non-empty key strings to
 * BannerManager objects. It is stored and looked up by the same key rules as the other ad
 * registries: an empty or null key is logged and ignored, and the first manager put under a key
 * stays until it is removed.
 */
package com.example.basemode.ad.nativead;

import android.text.TextUtils;

import com.example.basemode.ad.banner.BannerManager;
import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner广告管理单例，保证只创建一次
 */
public class NativeInstance {
    private static final String TAG = "NativeInstance";
    private static NativeInstance mInstance = null;
    private Map<String, BannerManager> mBannerManagerMap = new HashMap();

    private NativeInstance() {
    }

    /**
     * The inner null check, made while holding the class lock, stops a second instance from being
     * built by a thread that was blocked on the lock.
     */
    public static NativeInstance getInstance() {
        if (null == mInstance) {
            synchronized (NativeInstance.class) {
                if (null == mInstance) {
                    mInstance = new NativeInstance();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives null for an empty key and for a key that was never put.
     */
    public BannerManager getBannerManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "getBannerManager,activityKey is empty");
            return null;
        }
        if (!mBannerManagerMap.containsKey(activityKey)) {
            return null;
        }
        return mBannerManagerMap.get(activityKey);
    }

    /**
     * A later put for an existing key is discarded, so removeBannerManager must come first to
     * replace a manager.
     */
    public void putBannerManager(String activityKey, BannerManager bannerManager) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "putBannerManager,activityKey is empty");
            return;
        }
        if (null == bannerManager) {
            LogUtil.i(TAG, "putBannerManager,BannerManager is null");
            return;
        }
        if (!containsKey(activityKey)) {
            mBannerManagerMap.put(activityKey, bannerManager);
        }
    }

    /**
     * A missing key is a no-op.
     */
    public void removeBannerManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "removeBannerManager,activityKey is empty");
            return;
        }
        if (containsKey(activityKey)) {
            mBannerManagerMap.remove(activityKey);
        }
    }

    public void removeAll() {
        mBannerManagerMap.clear();
    }

    /**
     * The presence check that put and remove rely on.
     */
    public boolean containsKey(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "containsKey,activity is null");
            return false;
        }
        return mBannerManagerMap.containsKey(activityKey);
    }
}
