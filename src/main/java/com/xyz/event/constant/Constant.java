/*
 * The class carries no data in use: FieldConvert.getAnnotation finds its fields by name through
 * getDeclaredField and reads only the SerializedName value. The field name is the lookup key and
 * the annotation value is what comes back. Renaming a field therefore makes a caller still using
 * the old name get that name back unchanged, not the wire key. Changing an annotation value
 * changes the key sent.
 */
package com.xyz.event.constant;

import com.google.gson.annotations.SerializedName;

/**
 * Wire names of the request fields. Each field is named after a logical name that RequestInfo passes
 * to FieldConvert.getAnnotation; its SerializedName is the key sent to the host.
 */
public class Constant {
    /**
     * Worked lookup: getAnnotation(Constant.class, "packageName") finds this field and returns
     * "package_name"; a name with no field here, such as "package", returns "package" unchanged.
     */
    @SerializedName("package_name")
    private String packageName;

    @SerializedName("app_name")
    private String appName;

    @SerializedName("app_version_name")
    private String appVersionName;

    @SerializedName("app_version_code")
    private String appVersionCode;

    @SerializedName("install_time")
    private String installTime;

    @SerializedName("update_time")
    private String updateTime;

    /**
     * From here on many wire names equal their field names (channel, secret, imei, brand, model,
     * ip and more). For those, getAnnotation returns the same string whether or not the field
     * exists, so a misspelled name passed for them goes unnoticed.
     */
    @SerializedName("channel")
    private String channel;

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("secret")
    private String secret;

    /**
     * The lookup is case-sensitive: callers must ask for "sdkUID" exactly, because "sdkUid" finds
     * no field and falls back to itself rather than "sdk_uid"; the same holds for androidID below.
     */
    @SerializedName("sdk_uid")
    private String sdkUID;

    @SerializedName("imei")
    private String imei;

    @SerializedName("imsi")
    private String imsi;

    @SerializedName("oaid")
    private String oaid;

    @SerializedName("android_id")
    private String androidID;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("dev_type")
    private String devType;

    @SerializedName("brand")
    private String brand;

    @SerializedName("model")
    private String model;

    @SerializedName("os_rom")
    private String osRom;

    @SerializedName("ip")
    private String ip;

    @SerializedName("province_id")
    private String provinceId;

    @SerializedName("mac")
    private String mac;

    @SerializedName("user_agent")
    private String userAgent;

    @SerializedName("platform")
    private String platform;

    @SerializedName("resolution")
    private String resolution;

    @SerializedName("screen_size")
    private String screenSize;

    @SerializedName("density")
    private String density;

    @SerializedName("language")
    private String language;

    @SerializedName("sim")
    private String sim;

    @SerializedName("cpu")
    private String cpu;

    @SerializedName("root")
    private String root;

    @SerializedName("serial")
    private String serial;

    @SerializedName("screen_width")
    private String screenWidth;

    @SerializedName("screen_height")
    private String screenHeight;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("net")
    private String net;

    @SerializedName("isp")
    private String isp;

    @SerializedName("battery")
    private String battery;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("disk_space")
    private String diskSpace;

    @SerializedName("use_space")
    private String useSpace;

    @SerializedName("geo_name")
    private String geoName;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("boot_time")
    private String bootTime;

    @SerializedName("developer_mode")
    private String developerMode;

    @SerializedName("is_usb")
    private String isUsb;

    @SerializedName("is_debug_apk")
    private String isDebugApk;

    @SerializedName("is_debug_connected")
    private String isDebugConnected;

    @SerializedName("debug_system")
    private String debugSystem;

    @SerializedName("is_wifi_proxy")
    private String isWifiProxy;

    @SerializedName("is_bluetooth")
    private String isBluetooth;

    @SerializedName("is_camera")
    private String isCamera;

    @SerializedName("is_light_sensor")
    private String isLightSensor;

    @SerializedName("is_distance_sensor")
    private String isDistanceSensor;

    @SerializedName("is_lock_screen")
    private String isLockScreen;

    @SerializedName("neighboring_lac")
    private String neighboringLac;

    @SerializedName("is_vpn")
    private String isVpn;

    @SerializedName("is_simulator")
    private String isSimulator;
}
