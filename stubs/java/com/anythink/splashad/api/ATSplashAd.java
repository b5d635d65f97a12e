/*
 * The context and request info given to the constructor are ignored, the local extra map is stored
 * but never read, and show ignores its activity and returns silently when no ad is ready.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.PlaceholderAd;

import java.util.Map;

/**
 * Stand-in for the anythink SDK's ATSplashAd: loads through PlaceholderAd and shows the
 * placeholder in the given container (show -> onAdShow, tap -> onAdClick, close -> onAdDismiss).
 * The mediation request info only matters to real networks.
 */
public class ATSplashAd {

    private final PlaceholderAd mAd;
    private final ATSplashExListenerWithConfirmInfo mListener;
    private Map<String, Object> mLocalExtra;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo info,
                      ATSplashExListenerWithConfirmInfo listener) {
        mAd = new PlaceholderAd(placementId);
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public ATAdStatusInfo checkAdStatus() {
        return mAd.status();
    }

    public boolean isAdReady() {
        return mAd.isReady();
    }

    public void loadAd() {
        mAd.load(() -> mListener.onAdLoaded(), error -> mListener.onNoAdError(error));
    }

    public void show(Activity activity, ViewGroup container) {
        if (!mAd.isReady() || container == null) {
            return;
        }
        ATAdInfo info = mAd.show();
        container.addView(PlaceholderAd.createView(container.getContext(), info,
                shown -> mListener.onAdClick(shown), shown -> mListener.onAdDismiss(shown)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShow(info);
    }
}
