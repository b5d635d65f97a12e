package com.anythink.nativead.unitgroup;

import android.view.View;

/**
 * Stand-in for the anythink SDK's native ad content handed to a renderer: an express ad whose
 * media view is the stand-in's placeholder.
 */
public class a {

    private final View mMediaView;

    public a(View mediaView) {
        mMediaView = mediaView;
    }

    public boolean isNativeExpress() {
        return true;
    }

    public View getAdMediaView() {
        return mMediaView;
    }
}
