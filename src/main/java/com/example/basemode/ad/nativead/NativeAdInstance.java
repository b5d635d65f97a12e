/*
 * Holds one process-wide, lazily created map from non-empty key strings to NativeManager objects,
 * so code that knows a key can reach the manager stored under it. A null or empty key makes every
 * operation log and return null, false or nothing. A key keeps its first manager until removed.
 */
package com.example.basemode.ad.nativead;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告单例，保证只创建一次
 */
public class NativeAdInstance {
    private static final String TAG = "NativeAdInstance";
    private static NativeAdInstance mInstance = null;
    private Map<String, NativeManager> mNativeManagerMap = new HashMap();

    private NativeAdInstance() {
    }

    /**
     * A second null check under the class lock keeps a thread that waited for the lock from
     * constructing another instance.
     */
    public static NativeAdInstance getInstance() {
        if (null == mInstance) {
            synchronized (NativeAdInstance.class) {
                if (null == mInstance) {
                    mInstance = new NativeAdInstance();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null results come both from an empty key and from an unknown key.
     */
    public NativeManager getNativeManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "getNativeManager,activityKey is empty");
            return null;
        }
        if (!mNativeManagerMap.containsKey(activityKey)) {
            return null;
        }
        return mNativeManagerMap.get(activityKey);
    }

    /**
     * Puts for a key that is already present are ignored, so the stored manager changes only after
     * removeNativeManager.
     */
    public void putNativeManager(String activityKey, NativeManager nativeManager) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "putNativeManager,activityKey is empty");
            return;
        }
        if (null == nativeManager) {
            LogUtil.i(TAG, "putNativeManager,NativeManager is null");
            return;
        }
        if (!containsKey(activityKey)) {
            mNativeManagerMap.put(activityKey, nativeManager);
        }
    }

    /**
     * A key that is not present leaves the map unchanged.
     */
    public void removeNativeManager(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "removeNativeManager,activityKey is empty");
            return;
        }
        if (containsKey(activityKey)) {
            mNativeManagerMap.remove(activityKey);
        }
    }

    public void removeAll() {
        mNativeManagerMap.clear();
    }

    /**
     * The presence test used by put and remove.
     */
    public boolean containsKey(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            LogUtil.i(TAG, "containsKey,activity is null");
            return false;
        }
        return mNativeManagerMap.containsKey(activityKey);
    }
}
