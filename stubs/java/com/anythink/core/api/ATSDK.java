package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TopOn (anythink) ad SDK's ATSDK: remembers that init ran (loads succeed only
 * after it) and the settings handed to it. No network.
 */
public class ATSDK {

    static final String TAG = "anythink";
    private static boolean sInitialized;
    private static boolean sNetworkLogDebug;
    private static String sAppId;
    private static String sChannel;
    private static String sSubChannel;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sInitialized = true;
    }

    static boolean isInitialized() {
        return sInitialized;
    }

    static boolean isNetworkLogDebug() {
        return sNetworkLogDebug;
    }

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    /**
     * Logs what the SDK has been given so far.
     */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: initialized=" + sInitialized + ", appId=" + sAppId
                + ", channel=" + sChannel + ", subChannel=" + sSubChannel);
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setSubChannel(String subChannel) {
        sSubChannel = subChannel;
    }
}
