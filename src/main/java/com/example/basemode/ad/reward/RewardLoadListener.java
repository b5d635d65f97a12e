package com.example.basemode.ad.reward;

import com.anythink.core.api.AdError;

/**
 * 激励视频-加载
 */
public interface RewardLoadListener {
    /**
     * 加载成功
     */
    void onRewardedVideoAdLoaded();

    /**
     * 加载失败
     */
    void onRewardedVideoAdFailed(AdError adError);
}
