/*
 * Reads the CHANNEL entry from the running application's manifest meta-data and returns it as
 * text, or "" when there is no meta-data, no such key, or the package cannot be found.
 */
package com.mirenor.mclibrary.utils.currency;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirenor.mclibrary.app.ApplicationUtils;

/**
 * App information helpers.
 */
public class Utils {

    /**
     * @return the manifest's CHANNEL meta-data, or "" when missing
     */
    public static String getChannel() {
        try {
            Application application = ApplicationUtils.getApplication();
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. Checking get() for
            // null keeps String.valueOf from returning the text "null".
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
