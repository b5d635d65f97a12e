/*
 * Keeps one process-wide registry that maps a caller-chosen string key to a RewardManager, so the
 * same rewarded ad manager can be fetched again by key. getInstance lazily creates the single
 * registry on first use. Put, get, remove and containsKey all reject an empty key with a log line,
 * and then do nothing or return null or false.
 */
package com.example.basemode.ad.reward;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频单例类，管理激励广告
 */
public class RewardInstance {

    private static final String TAG = "RewardInstance";
    private static RewardInstance mInstance;

    /**
     * Keyed by activityKey. An entry is added only by putRewardManager, which never replaces an
     * existing one.
     */
    private Map<String, RewardManager> mRewardManagerMap = new HashMap<>();

    private RewardInstance() {

    }

    public static RewardInstance getInstance() {

        if (mInstance == null) {

            synchronized (RewardInstance.class) {

                if (mInstance == null) {

                    mInstance = new RewardInstance();
                }
            }
        }

        return mInstance;
    }

    public RewardManager getRewardManager(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "getRewardManager,activityKey is empty");

            return null;
        }

        if (!mRewardManagerMap.containsKey(activityKey)) {

            return null;
        }

        return mRewardManagerMap.get(activityKey);
    }

    public void putRewardManager(String activityKey, RewardManager mgr) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "putRewardManager,activityKey is empty");

            return;
        }

        if (mgr == null) {

            LogUtil.i(TAG, "putRewardManager,RewardManager is null");

            return;
        }

        // A duplicate key keeps the first manager: put("a", m1) then put("a", m2) still leaves
        // getRewardManager("a") returning m1. Remove the key first to swap managers.
        if (!containsKey(activityKey)) {

            mRewardManagerMap.put(activityKey, mgr);
        }
    }

    public void removeRewardManager(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "removeRewardManager,activityKey is empty");

            return;
        }

        if (containsKey(activityKey)) {

            mRewardManagerMap.remove(activityKey);
        }
    }

    public void removeAll() {

        mRewardManagerMap.clear();
    }

    public boolean containsKey(String activityKey) {

        if (TextUtils.isEmpty(activityKey)) {

            LogUtil.i(TAG, "containsKey,activity is null");

            return false;
        }

        return mRewardManagerMap.containsKey(activityKey);
    }
}
