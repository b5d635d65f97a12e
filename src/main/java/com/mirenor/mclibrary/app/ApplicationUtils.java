/*
 * A static holder: only this package can set it, and getApplication returns null before
 * App.onCreate.
 */
package com.mirenor.mclibrary.app;

import android.app.Application;

/**
 * Holds the running application, set by App.onCreate.
 */
public class ApplicationUtils {

    private static Application sApplication;

    static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
