package com.anythink.core.api;

import java.util.UUID;

/**
 * Stand-in for the anythink SDK's ATAdInfo: one shown ad, with a show id unique to that show.
 */
public class ATAdInfo {

    private final String mPlacementId;
    private final String mShowId = UUID.randomUUID().toString();

    ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    public String getShowId() {
        return mShowId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + ", showId=" + mShowId + "}";
    }
}
