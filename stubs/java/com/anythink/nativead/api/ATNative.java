package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.PlaceholderAd;

import java.util.Map;

/**
 * Stand-in for the anythink SDK's ATNative: loads a native ad through PlaceholderAd
 * (makeAdRequest -> onNativeAdLoaded) and hands the loaded ad out once through getNativeAd.
 */
public class ATNative {

    private final PlaceholderAd mAd;
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mAd = new PlaceholderAd(placementId);
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public ATAdStatusInfo checkAdStatus() {
        return mAd.status();
    }

    public void makeAdRequest() {
        mAd.load(() -> mListener.onNativeAdLoaded(), error -> mListener.onNativeAdLoadFail(error));
    }

    /**
     * The loaded ad, once; null when none is loaded.
     */
    public NativeAd getNativeAd() {
        return mAd.isReady() ? new NativeAd(mAd.show()) : null;
    }
}
