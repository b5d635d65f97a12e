package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.a;

/**
 * Stand-in for the anythink SDK's native renderer: the app makes the ad's view and fills it.
 */
public interface ATNativeAdRenderer<T extends a> {

    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
