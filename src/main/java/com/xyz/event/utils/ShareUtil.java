package com.xyz.event.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the event SDK, kept in the SharedPreferences file "xyz_event".
 */
public class ShareUtil {

    private static ShareUtil mInstance;

    private final Context context;
    private final SharedPreferences preferences;

    private ShareUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("xyz_event", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (as in a new test) gets its own.
     */
    public static synchronized ShareUtil getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (mInstance == null || mInstance.context != application) {
            mInstance = new ShareUtil(application);
        }
        return mInstance;
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getParam(String key) {
        return preferences.getString(key, "");
    }

    public void setParam(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
