package com.xyz.event.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build's own description of itself.
 */
public class EmulatorUtil {

    private static final EmulatorUtil INSTANCE = new EmulatorUtil();

    private EmulatorUtil() {
    }

    public static EmulatorUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * True when the build properties carry an emulator's marks: a generic fingerprint, the
     * goldfish or ranchu virtual hardware, an SDK model or product, or the Genymotion maker.
     */
    public boolean readSysProperty(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("sdk")
                || Build.MODEL.contains("Emulator")
                || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
