package com.example.basemode.ad.interstitial;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * 回调-监听
 */
public interface InterstitialShowListener {
    /**
     * 广告点击
     * @param entity
     */
    void onInterstitialAdClicked(ATAdInfo entity);

    /**
     * 广告展示
     * @param entity
     */
    void onInterstitialAdShow(ATAdInfo entity);

    /**
     * 广告关闭
     * @param entity
     */
    void onInterstitialAdClose(ATAdInfo entity);

    /**
     *视频开始
     * @param entity
     */
    void onInterstitialAdVideoStart(ATAdInfo entity);

    /**
     *视频结束
     * @param entity
     */
    void onInterstitialAdVideoEnd(ATAdInfo entity);

    /**
     * 视频播放失败
     * @param adError
     */
    void onInterstitialAdVideoError(AdError adError);
}
