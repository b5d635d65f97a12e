package com.example.basemode.ad.banner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Banner广告-监听, also the listener ATBannerView takes.
 */
public interface BannerListener {
    /**
     * 加载成功
     */
    void onBannerLoaded();

    /**
     * 加载失败
     */
    void onBannerFailed(AdError adError);

    /**
     * 广告点击
     */
    void onBannerClicked(ATAdInfo atAdInfo);

    /**
     * 广告展示
     */
    void onBannerShow(ATAdInfo atAdInfo);

    /**
     * 广告关闭
     */
    void onBannerClose(ATAdInfo atAdInfo);

    /**
     * 自动刷新成功
     */
    void onBannerAutoRefreshed(ATAdInfo atAdInfo);

    /**
     * 自动刷新失败
     */
    void onBannerAutoRefreshFail(AdError adError);
}
