package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the anythink SDK's TTATRequestInfo: the network's app and placement ids for a
 * splash request, and whether the placement is a template (express) one.
 */
public class TTATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mPlacementId;
    private final boolean mIsTemplate;

    public TTATRequestInfo(String appId, String placementId, boolean isTemplate) {
        mAppId = appId;
        mPlacementId = placementId;
        mIsTemplate = isTemplate;
    }
}
