package com.anythink.core.api;

/**
 * Stand-in for the anythink SDK's ATMediationRequestInfo: a network's own request settings for a
 * splash placement, with the ad source they belong to.
 */
public abstract class ATMediationRequestInfo {

    protected String mAdSourceId;

    public void setAdSourceId(String adSourceId) {
        mAdSourceId = adSourceId;
    }
}
