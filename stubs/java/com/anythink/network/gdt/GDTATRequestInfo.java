package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

/**
 * Stand-in for the anythink SDK's GDTATRequestInfo: the network's app and placement ids for a splash
 * request.
 */
public class GDTATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mPlacementId;

    public GDTATRequestInfo(String appId, String placementId) {
        mAppId = appId;
        mPlacementId = placementId;
    }
}
