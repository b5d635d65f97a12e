package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the anythink SDK's KSATRequestInfo: the network's app and placement ids for a splash
 * request.
 */
public class KSATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mPlacementId;

    public KSATRequestInfo(String appId, String placementId) {
        mAppId = appId;
        mPlacementId = placementId;
    }
}
