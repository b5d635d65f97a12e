package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlaceholderAd;
import com.anythink.nativead.unitgroup.a;

/**
 * Stand-in for the anythink SDK's NativeAd: one loaded native ad. renderAdView has the renderer
 * create the view (kept in the ATNativeAdView) and fill it with the placeholder as the media view;
 * prepare -> onAdImpressed, tap -> onAdClicked, close -> the dislike listener.
 */
public class NativeAd {

    private final ATAdInfo mInfo;
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd(ATAdInfo info) {
        mInfo = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdView(final ATNativeAdView view, ATNativeAdRenderer<a> renderer) {
        // No ad network stands behind the stand-in, so the firm id is 0.
        View adView = renderer.createView(view.getContext(), 0);
        view.addView(adView);
        renderer.renderAdView(adView, new a(PlaceholderAd.createView(view.getContext(), mInfo,
                info -> mEventListener.onAdClicked(view, info),
                info -> mDislikeListener.onAdCloseButtonClick(view, info))));
    }

    public void prepare(ATNativeAdView view) {
        mEventListener.onAdImpressed(view, mInfo);
    }
}
