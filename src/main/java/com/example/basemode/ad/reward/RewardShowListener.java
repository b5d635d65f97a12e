package com.example.basemode.ad.reward;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * 激励视频-展示
 */
public interface RewardShowListener {
    /**
     * 视频开始
     */
    void onRewardedVideoAdPlayStart(ATAdInfo entity);

    /**
     * 视频结束
     */
    void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    /**
     * 视频播放失败
     */
    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity);

    /**
     * 广告关闭
     */
    void onRewardedVideoAdClosed(ATAdInfo entity);

    /**
     * 广告点击
     */
    void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    /**
     * 发放奖励
     */
    void onReward(ATAdInfo entity);

    /**
     * Deeplink结果
     */
    void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess);
}
