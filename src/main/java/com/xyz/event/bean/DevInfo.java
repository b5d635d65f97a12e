/*
 * Gathers device identifiers and hardware facts into string fields that the getters return; every
 * getter gives null until init has run. init first loads sdkUID and secret from ShareUtil and
 * creates and saves them only when empty, so they stay the same between launches as long as that
 * storage keeps them. It then reads each other value afresh, routing calls that can fail through
 * SystemUtil.valueOrEmpty.
 */
package com.xyz.event.bean;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xyz.event.utils.ShareUtil;
import com.xyz.event.utils.SystemUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * Device information. sdkUID and secret are made once and kept through ShareUtil; the rest is
 * read from the device on each init, "" where the app lacks the permission or the system refuses.
 */
public class DevInfo {

    private String sdkUID;
    private String secret;
    private String imei;
    private String imsi;
    private String oaid;
    private String mac;
    private String androidID;
    private String userAgent;
    private String osVersion;
    private String platform;
    private String devType;
    private String brand;
    private String model;
    private String resolution;
    private String screenSize;
    private String density;
    private String language;
    private String sim;
    private String cpu;
    private String root;
    private String serial;
    private String screenWidth;
    private String screenHeight;
    private String uuid;
    private String osRom;

    public void init(Context context) {
        ShareUtil share = ShareUtil.getInstance(context);
        sdkUID = share.getParam("sdkUID");
        if (TextUtils.isEmpty(sdkUID)) {
            // A random UUID in its 36-character hyphenated form.
            sdkUID = UUID.randomUUID().toString();
            share.setParam("sdkUID", sdkUID);
        }
        secret = share.getParam("secret");
        if (TextUtils.isEmpty(secret)) {
            // 16 random bytes, each written as two lowercase hex digits, give a 32-character
            // secret. For example, byte -1 becomes "ff" and byte 10 becomes "0a".
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            secret = hex.toString();
            share.setParam("secret", secret);
        }

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // All three telephony identifiers need READ_PHONE_STATE. Without it they are set to "" and
        // are not requested at all.
        boolean phoneState = SystemUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        // API 26 and later read getImei; older versions read getDeviceId. The serial below follows
        // the same split.
        imei = phoneState ? SystemUtil.valueOrEmpty(() -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? telephony.getImei() : telephony.getDeviceId()) : "";
        imsi = phoneState ? SystemUtil.valueOrEmpty(() -> telephony.getSubscriberId()) : "";
        serial = phoneState ? SystemUtil.valueOrEmpty(() -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Build.getSerial() : Build.SERIAL) : "";
        // Holds the text of a boolean, which is true only when the SIM state is READY.
        sim = SystemUtil.valueOrEmpty(() -> telephony.getSimState() == TelephonyManager.SIM_STATE_READY);
        // The OAID comes only from the makers' own identifier services, which this app does not carry.
        oaid = "";
        // Each byte of the wlan0 hardware address becomes two hex digits joined by colons, so a
        // six-byte address gives 17 characters.
        mac = SystemUtil.valueOrEmpty(() -> {
            byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder text = new StringBuilder();
            for (byte b : address) {
                text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return text;
        });
        androidID = SystemUtil.valueOrEmpty(() ->
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // A name-based UUID built from the Android ID: the same Android ID always yields the same
        // uuid, and there is "" when the Android ID is empty.
        uuid = TextUtils.isEmpty(androidID) ? ""
                : UUID.nameUUIDFromBytes(androidID.getBytes(StandardCharsets.UTF_8)).toString();
        userAgent = SystemUtil.valueOrEmpty(() -> System.getProperty("http.agent"));
        osVersion = Build.VERSION.RELEASE;
        platform = "android";
        brand = Build.BRAND;
        model = Build.MODEL;
        osRom = Build.DISPLAY;
        // The first listed ABI is the device's preferred one; "" when none is listed.
        cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        // "true" when an su binary exists at any of the three paths.
        root = String.valueOf(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()
                || new File("/sbin/su").exists());
        language = Locale.getDefault().getLanguage();

        // The large and xlarge screen-size classes count as tablets; every smaller class counts as
        // a phone.
        int layoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        devType = layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
        // getRealMetrics gives the full display size. For example, 1080x1920 at 440 dpi on both
        // axes gives resolution "1080x1920" and a diagonal of hypot(2.45, 4.36), which is about
        // "5.0" inches; Locale.US keeps the decimal point a dot.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = String.valueOf(metrics.widthPixels);
        screenHeight = String.valueOf(metrics.heightPixels);
        resolution = screenWidth + "x" + screenHeight;
        density = String.valueOf(metrics.density);
        // diagonal in inches
        screenSize = String.format(Locale.US, "%.1f", Math.hypot(
                metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi));
    }

    public String getSdkUID() {
        return sdkUID;
    }

    public String getSecret() {
        return secret;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getOaid() {
        return oaid;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDevType() {
        return devType;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getResolution() {
        return resolution;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getDensity() {
        return density;
    }

    public String getLanguage() {
        return language;
    }

    public String getSim() {
        return sim;
    }

    public String getCpu() {
        return cpu;
    }

    public String getRoot() {
        return root;
    }

    public String getSerial() {
        return serial;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOsRom() {
        return osRom;
    }
}
