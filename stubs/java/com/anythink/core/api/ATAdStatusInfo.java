package com.anythink.core.api;

/**
 * Stand-in for the anythink SDK's ATAdStatusInfo: a placement's state when it was asked.
 */
public class ATAdStatusInfo {

    private final boolean mLoading;
    private final boolean mReady;

    ATAdStatusInfo(boolean loading, boolean ready) {
        mLoading = loading;
        mReady = ready;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isReady() {
        return mReady;
    }

    @Override
    public String toString() {
        return "ATAdStatusInfo{isLoading=" + mLoading + ", isReady=" + mReady + "}";
    }
}
