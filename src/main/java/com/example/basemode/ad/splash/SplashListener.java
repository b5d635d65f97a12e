package com.example.basemode.ad.splash;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

/**
 * 开屏广告-监听
 */
public interface SplashListener {
    /**
     * 下载确认
     */
    void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo info);

    /**
     * Deeplink结果
     */
    void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess);

    /**
     * 加载成功
     */
    void onAdLoaded();

    /**
     * 加载失败
     */
    void onNoAdError(AdError adError);

    /**
     * 广告展示
     */
    void onAdShow(ATAdInfo entity);

    /**
     * 广告点击
     */
    void onAdClick(ATAdInfo entity);

    /**
     * 广告消失
     */
    void onAdDismiss(ATAdInfo entity);
}
