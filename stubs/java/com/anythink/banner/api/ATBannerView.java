/*
 * Loads a PlaceholderAd, then shows its view inside this frame and reports load, show, tap, close
 * and failure to the set listener.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.PlaceholderAd;
import com.example.basemode.ad.banner.BannerListener;

/**
 * Stand-in for the anythink SDK's ATBannerView: a view that loads through PlaceholderAd and then
 * shows the placeholder in itself (load -> onBannerLoaded, onBannerShow, tap -> onBannerClicked,
 * close -> onBannerClose).
 */
public class ATBannerView extends FrameLayout {

    private PlaceholderAd mAd = new PlaceholderAd(null);
    private BannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mAd = new PlaceholderAd(placementId);
    }

    public void setBannerAdListener(BannerListener listener) {
        mListener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return mAd.status();
    }

    public void loadAd() {
        mAd.load(() -> {
            mListener.onBannerLoaded();
            show();
        }, error -> mListener.onBannerFailed(error));
    }

    private void show() {
        ATAdInfo info = mAd.show();
        removeAllViews();
        addView(PlaceholderAd.createView(getContext(), info,
                shown -> mListener.onBannerClicked(shown), shown -> mListener.onBannerClose(shown)));
        mListener.onBannerShow(info);
    }
}
