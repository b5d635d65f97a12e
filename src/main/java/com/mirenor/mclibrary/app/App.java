package com.mirenor.mclibrary.app;

import android.app.Application;

import com.mirenor.mclibrary.utils.SpMmkv;

/**
 * Base application: makes itself reachable through ApplicationUtils and opens the MMKV store
 * (importing the old SharedPreferences once, at start).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtils.setApplication(this);
        SpMmkv.init(this);
    }
}
