package com.agg.next.umeng;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics wrapper UMManager: one per process, it keeps whether analytics
 * was started and whether it logs. It sends nothing.
 */
public class UMManager {

    private static final String TAG = "UMManager";
    private static UMManager sInstance;

    private final Context mContext;
    private boolean mInitialized;
    private boolean mLogEnabled = true;

    private UMManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UMManager(context);
        }
        return sInstance;
    }

    /**
     * Starts analytics once; later calls do nothing.
     */
    public void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        if (mLogEnabled) {
            Log.i(TAG, "analytics started for " + mContext.getPackageName());
        }
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }
}
