/*
 * The context given to the constructor is ignored; show calls neither onRewardedVideoAdPlayFailed
 * nor onDeeplinkCallback, and returns silently when no ad is ready or the activity is null.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.PlaceholderAd;

/**
 * Stand-in for the anythink SDK's ATRewardVideoAd: loads through PlaceholderAd and shows the
 * placeholder over the activity's window (show -> onRewardedVideoAdPlayStart, tap ->
 * onRewardedVideoAdPlayClicked, close -> onRewardedVideoAdPlayEnd, onReward,
 * onRewardedVideoAdClosed).
 */
public class ATRewardVideoAd {

    private final PlaceholderAd mAd;
    private ATRewardVideoExListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        mAd = new PlaceholderAd(placementId);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        mListener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return mAd.status();
    }

    public boolean isAdReady() {
        return mAd.isReady();
    }

    public void load() {
        mAd.load(() -> mListener.onRewardedVideoAdLoaded(), error -> mListener.onRewardedVideoAdFailed(error));
    }

    public void show(Activity activity) {
        if (!mAd.isReady() || activity == null) {
            return;
        }
        ATAdInfo info = mAd.show();
        PlaceholderAd.showOver(activity, info, shown -> mListener.onRewardedVideoAdPlayClicked(shown), shown -> {
            mListener.onRewardedVideoAdPlayEnd(shown);
            mListener.onReward(shown);
            mListener.onRewardedVideoAdClosed(shown);
        });
        mListener.onRewardedVideoAdPlayStart(info);
    }
}
