package com.anythink.core.api;

/**
 * Stand-in for the anythink SDK's AdError: why a load failed.
 */
public class AdError {

    private final String mCode;
    private final String mDesc;
    private final String mPlacementId;

    AdError(String code, String desc, String placementId) {
        mCode = code;
        mDesc = desc;
        mPlacementId = placementId;
    }

    public String getFullErrorInfo() {
        return "code:[ " + mCode + " ] desc:[ " + mDesc + " ] placementId:[ " + mPlacementId + " ]";
    }
}
