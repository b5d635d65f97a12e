package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.PlaceholderAd;

/**
 * Stand-in for the anythink SDK's ATInterstitial: loads through PlaceholderAd and shows the
 * placeholder over the activity's window (show -> onInterstitialAdShow, onInterstitialAdVideoStart,
 * tap -> onInterstitialAdClicked, close -> onInterstitialAdVideoEnd, onInterstitialAdClose).
 */
public class ATInterstitial {

    private final PlaceholderAd mAd;
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        mAd = new PlaceholderAd(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return mAd.status();
    }

    public boolean isAdReady() {
        return mAd.isReady();
    }

    public void load() {
        mAd.load(() -> mListener.onInterstitialAdLoaded(), error -> mListener.onInterstitialAdLoadFail(error));
    }

    public void show(Activity activity) {
        if (!mAd.isReady() || activity == null) {
            return;
        }
        ATAdInfo info = mAd.show();
        PlaceholderAd.showOver(activity, info, shown -> mListener.onInterstitialAdClicked(shown), shown -> {
            mListener.onInterstitialAdVideoEnd(shown);
            mListener.onInterstitialAdClose(shown);
        });
        mListener.onInterstitialAdShow(info);
        mListener.onInterstitialAdVideoStart(info);
    }
}
