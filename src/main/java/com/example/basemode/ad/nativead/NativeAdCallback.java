/*
 * Callbacks for an owner; NativeManager here invokes only onNativeAdLoaded.
 */
package com.example.basemode.ad.nativead;

import com.anythink.core.api.AdError;

public interface NativeAdCallback {
    void onNativeAdLoadFail(AdError adError);

    void onNativeAdLoaded();

    void onAdImpressed();

    void onAdCloseButtonClick();

    void onAdClicked();
}
