package com.example.basemode.ad.interstitial;

import com.anythink.core.api.AdError;

/**
 * 插屏广告-加载
 */
public interface InterstitialLoadListener {
    /**
     *加载成功
     */
    void onInterstitialAdLoaded();

    /**
     * 加载失败
     * @param adError
     */
    void onInterstitialAdLoadFail(AdError adError);
}
