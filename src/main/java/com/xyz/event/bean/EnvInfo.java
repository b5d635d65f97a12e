/*
 * Reads network type, SIM operator, battery level, data-partition sizes, last known location and
 * boot time into string fields on init. ip, provinceId, cityId, areaId, cname and geoName change
 * only through their setters, which EventInit calls. lastKnownLocation walks the enabled providers
 * and keeps the most recent fix.
 */
package com.xyz.event.bean;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.xyz.event.utils.SystemUtil;

import java.util.Locale;

/**
 * Runtime environment. ip, provinceId, cityId, areaId, cname and geoName stay "" until
 * EventInit sets them from the event host's location answer; the rest is read on init.
 */
public class EnvInfo {

    private String net;
    private String isp;
    private String battery;
    private String ip = "";
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String cname = "";
    private String geoName = "";
    private String diskSpace;
    private String useSpace;
    private String longitude;
    private String latitude;
    private String bootTime;

    public void init(Context context) {
        // "wifi", "mobile" ..., "none" when offline, "" without ACCESS_NETWORK_STATE
        net = !SystemUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ? ""
                : SystemUtil.valueOrEmpty(() -> {
                    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    // The type name is lowercased with Locale.US, so "WIFI" becomes "wifi"
                    // whatever the device's language.
                    return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(Locale.US);
                });
        // The name of the SIM's operator. Unlike net, it is read without a permission check.
        isp = SystemUtil.valueOrEmpty(() ->
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName());
        // percent; Integer.MIN_VALUE is the system's answer for "unknown"
        battery = SystemUtil.valueOrEmpty(() -> {
            int capacity = ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Hands null to valueOrEmpty in place of the unknown marker, so that marker is never
            // stored as a percentage.
            return capacity == Integer.MIN_VALUE ? null : capacity;
        });
        // bytes of the data partition
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        diskSpace = String.valueOf(statFs.getTotalBytes());
        // Used space is total minus available bytes. For example, 64000000000 total and
        // 24000000000 available give "40000000000"; space apps cannot use counts as used.
        useSpace = String.valueOf(statFs.getTotalBytes() - statFs.getAvailableBytes());
        // No permission or no fix gives null, and both coordinates then become "".
        Location location = lastKnownLocation(context);
        longitude = location == null ? "" : String.valueOf(location.getLongitude());
        latitude = location == null ? "" : String.valueOf(location.getLatitude());
        // wall-clock time of the boot, in ms
        bootTime = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /**
     * The newest fix any enabled provider holds; null without a location permission.
     */
    private static Location lastKnownLocation(Context context) {
        if (!SystemUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        // The system can still throw SecurityException after the permission check; that case also
        // gives null.
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            // getProviders(true) lists only enabled providers.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Only a strictly newer fix replaces the current one, so on equal times the first
                // provider listed wins.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getNet() {
        return net;
    }

    public String getIsp() {
        return isp;
    }

    public String getBattery() {
        return battery;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Called by EventInit on the main thread with the host's answer; the other five setters work
     * the same way.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getDiskSpace() {
        return diskSpace;
    }

    public String getUseSpace() {
        return useSpace;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getBootTime() {
        return bootTime;
    }
}
