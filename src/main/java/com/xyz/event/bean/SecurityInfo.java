/*
 * Gathers runtime-environment flags into string fields, using the ShareUtil key-value store as a
 * cache that expires after five minutes. init reads the stored timestamp and picks one of two
 * loaders: initFromSystem queries every value through SystemUtil, EmulatorUtil, android.os.Debug
 * and Build, then writes each under its field name plus a fresh timestamp. initFromShare takes
 * most values from the store and queries one live only when its stored entry is empty, while a few
 * always-live values are re-queried on every call. The fields stay null until init succeeds, and
 * the getters and setters expose them.
 */
package com.xyz.event.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xyz.event.utils.EmulatorUtil;
import com.xyz.event.utils.ShareUtil;
import com.xyz.event.utils.SystemUtil;

/**
 * Description: 运行环境安全信息
 */

public class SecurityInfo {

    /**
     * 1. 是否开启开发者模式
     */
    private String developerMode;

    /**
     * 2. 是否连接到USB
     */
    private String isUsb;

    /**
     * 3. 当前APK是否处于debug状态
     */
    private String isDebugApk;

    /**
     * 4. 是否有调试器连接
     */
    private String isDebugConnected;

    /**
     * 5. 系统的编译方式. userdebug -- 开发版本, user -- 正式线上版本.
     */
    private String debugSystem;

    /**
     * 6. wifi是否使用代理上网.
     */
    private String isWifiProxy;


    /**
     * 7. 蓝牙信息
     */
    private String isBluetooth;

    /**
     * 8.摄像头信息
     */
    private String isCamera;

    /**
     *9.传感器信息
     * 光线感应-isLightSensor
     * 距离感应-isDistanceSensor
     */
    private String isLightSensor;
    /**
     * Like the other boolean results here, this holds the text "true" or "false" produced by
     * String.valueOf, both when freshly queried and when read back from the store.
     */
    private String isDistanceSensor;

    /**
     * 10.手机是否有锁屏功能
     */
    private String isLockScreen;

    /**
     * 11，获取离自己附近的基站信息
     */
    private String neighboringLac;

    /**
     * 12，是否开启VPN模式
     */
    private String isVpn;

    /**
     * 13，是否为模拟器
     */
    private String isSimulator;

    /**
     * Call this before reading any getter. If the stored timestamp contains anything but digits,
     * such as a minus sign, neither loader runs and the fields keep their previous values, which
     * are null on a new object.
     */
    public void init(Context context) {
        //获取缓存时间
        String cacheTime = ShareUtil.getInstance(context).getParam("key_security_info_cache_time");
        // An empty or absent entry is treated as 0, so the very first call always falls into the
        // refresh branch, because 0 + 300000 is below any current epoch time.
        if (TextUtils.isEmpty(cacheTime)) {
            cacheTime = "0";
        }
        // A digit string too long for a long makes Long.parseLong throw NumberFormatException out
        // of init.
        if (TextUtils.isDigitsOnly(cacheTime)) {
            //缓存超过5分钟则重新从系统获取
            if (Long.parseLong(cacheTime) + 300 * 1000 < System.currentTimeMillis()) {
                // For example, a stored time of 1000000 with a current time of 1400000 gives
                // 1300000 < 1400000, so the values are refreshed. A stored time of 1200000 gives
                // 1500000, which is not below the current time, so the cached path is used.
                initFromSystem(context);
            } else {
                // Within the five-minute window, values cached by the last refresh are reused.
                initFromShare(context);

            }
        }
    }

    /**
     * Each value is assigned and then written under a key equal to its field name, and
     * initFromShare reads the same keys, so the key strings in both methods must stay identical.
     */
    private void initFromSystem(Context context) {
        developerMode = String.valueOf(SystemUtil.isEnableAdb(context));
        ShareUtil.getInstance(context).setParam("developerMode", developerMode);
        isUsb = String.valueOf(SystemUtil.isUsbConnected(context));
        ShareUtil.getInstance(context).setParam("isUsb", isUsb);
        isDebugApk = String.valueOf(SystemUtil.isApkInDebug(context));
        ShareUtil.getInstance(context).setParam("isDebugApk", isDebugApk);
        isDebugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());
        ShareUtil.getInstance(context).setParam("isDebugConnected", isDebugConnected);
        // The build type string is stored as it is, not as a boolean string.
        debugSystem = Build.TYPE;
        ShareUtil.getInstance(context).setParam("debugSystem", debugSystem);
        isWifiProxy = String.valueOf(SystemUtil.isWifiProxy(context));
        ShareUtil.getInstance(context).setParam("isWifiProxy", isWifiProxy);
        isBluetooth = String.valueOf(SystemUtil.supportBluetooth(context));
        ShareUtil.getInstance(context).setParam("isBluetooth", isBluetooth);
        isCamera = String.valueOf(SystemUtil.supportCamera(context));
        ShareUtil.getInstance(context).setParam("isCamera", isCamera);
        isLightSensor = String.valueOf(SystemUtil.hasLightSensor(context));
        ShareUtil.getInstance(context).setParam("isLightSensor", isLightSensor);
        isDistanceSensor = String.valueOf(SystemUtil.hasDistanceSensor(context));
        ShareUtil.getInstance(context).setParam("isDistanceSensor", isDistanceSensor);
        isLockScreen = String.valueOf(SystemUtil.isPhoneHasLock(context));
        ShareUtil.getInstance(context).setParam("isLockScreen", isLockScreen);
        neighboringLac = String.valueOf(SystemUtil.getNeighboringLacInfo(context));
        ShareUtil.getInstance(context).setParam("neighboringLac", neighboringLac);
        isVpn = String.valueOf(SystemUtil.isOpenVpn());
        ShareUtil.getInstance(context).setParam("isVpn", isVpn);
        isSimulator = String.valueOf(EmulatorUtil.getSingleInstance().readSysProperty(context));
        ShareUtil.getInstance(context).setParam("isSimulator", isSimulator);
        // The timestamp is written last. If any query above throws, the old timestamp survives and
        // the next init call refreshes again.
        ShareUtil.getInstance(context).setParam("key_security_info_cache_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Values that can change at any moment (developerMode, isUsb, isDebugConnected, isWifiProxy,
     * isLockScreen) are queried live on each call and are not written back. All other values come
     * from the store.
     */
    private void initFromShare(Context context) {
        developerMode = String.valueOf(SystemUtil.isEnableAdb(context));
        isUsb = String.valueOf(SystemUtil.isUsbConnected(context));
        isDebugApk = ShareUtil.getInstance(context).getParam("isDebugApk");
        // TextUtils.isEmpty covers both a missing key and an empty string. The live result is
        // written back, so later calls find it in the store.
        if (TextUtils.isEmpty(isDebugApk)) {
            isDebugApk = String.valueOf(SystemUtil.isApkInDebug(context));
            ShareUtil.getInstance(context).setParam("isDebugApk", isDebugApk);
        }
        isDebugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());
        // Only an empty entry triggers a refetch here, so a stored build type is reused until
        // initFromSystem overwrites it.
        debugSystem = ShareUtil.getInstance(context).getParam("debugSystem");
        if (TextUtils.isEmpty(debugSystem)) {
            debugSystem = Build.TYPE;
            ShareUtil.getInstance(context).setParam("debugSystem", debugSystem);
        }
        isWifiProxy = String.valueOf(SystemUtil.isWifiProxy(context));
        isBluetooth = ShareUtil.getInstance(context).getParam("isBluetooth");
        if (TextUtils.isEmpty(isBluetooth)) {
            isBluetooth = String.valueOf(SystemUtil.supportBluetooth(context));
            ShareUtil.getInstance(context).setParam("isBluetooth", isBluetooth);
        }
        isCamera = ShareUtil.getInstance(context).getParam("isCamera");
        if (TextUtils.isEmpty(isCamera)) {
            isCamera = String.valueOf(SystemUtil.supportCamera(context));
            ShareUtil.getInstance(context).setParam("isCamera", isCamera);
        }
        isLightSensor = ShareUtil.getInstance(context).getParam("isLightSensor");
        if (TextUtils.isEmpty(isLightSensor)) {
            isLightSensor = String.valueOf(SystemUtil.hasLightSensor(context));
            ShareUtil.getInstance(context).setParam("isLightSensor", isLightSensor);
        }
        isDistanceSensor = ShareUtil.getInstance(context).getParam("isDistanceSensor");
        if (TextUtils.isEmpty(isDistanceSensor)) {
            isDistanceSensor = String.valueOf(SystemUtil.hasDistanceSensor(context));
            ShareUtil.getInstance(context).setParam("isDistanceSensor", isDistanceSensor);
        }
        isLockScreen = String.valueOf(SystemUtil.isPhoneHasLock(context));
        // The stored neighboring-cell result is reused for up to five minutes after it was last
        // written.
        neighboringLac = ShareUtil.getInstance(context).getParam("neighboringLac");
        if (TextUtils.isEmpty(neighboringLac)) {
            neighboringLac = String.valueOf(SystemUtil.getNeighboringLacInfo(context));
            ShareUtil.getInstance(context).setParam("neighboringLac", neighboringLac);
        }
        // Unlike the proxy check, the VPN state is taken from the store, so on this path it can be
        // as old as the last refresh.
        isVpn = ShareUtil.getInstance(context).getParam("isVpn");
        if (TextUtils.isEmpty(isVpn)){
            isVpn = String.valueOf(SystemUtil.isOpenVpn());
            ShareUtil.getInstance(context).setParam("isVpn", isVpn);
        }
        // The emulator check is taken from the store, and EmulatorUtil runs only when no result
        // was saved.
        isSimulator = ShareUtil.getInstance(context).getParam("isSimulator");
        if (TextUtils.isEmpty(isSimulator)){
            isSimulator = String.valueOf(EmulatorUtil.getSingleInstance().readSysProperty(context));
            ShareUtil.getInstance(context).setParam("isSimulator", isSimulator);
        }
    }

    /**
     * Each getter returns null until init has assigned its field. The setters below change only
     * the in-memory field and never update the store, so the next init call can overwrite a value
     * set by hand.
     */
    public String getDeveloperMode() {
        return developerMode;
    }

    public void setDeveloperMode(String developerMode) {
        this.developerMode = developerMode;
    }

    public String getIsUsb() {
        return isUsb;
    }

    public void setIsUsb(String isUsb) {
        this.isUsb = isUsb;
    }

    public String getIsDebugApk() {
        return isDebugApk;
    }

    public void setIsDebugApk(String isDebugApk) {
        this.isDebugApk = isDebugApk;
    }

    public String getIsDebugConnected() {
        return isDebugConnected;
    }

    public void setIsDebugConnected(String isDebugConnected) {
        this.isDebugConnected = isDebugConnected;
    }

    public String getDebugSystem() {
        return debugSystem;
    }

    public void setDebugSystem(String debugSystem) {
        this.debugSystem = debugSystem;
    }

    public String getIsWifiProxy() {
        return isWifiProxy;
    }

    public void setIsWifiProxy(String isWifiProxy) {
        this.isWifiProxy = isWifiProxy;
    }

    public String getIsBluetooth() {
        return isBluetooth;
    }

    public void setIsBluetooth(String isBluetooth) {
        this.isBluetooth = isBluetooth;
    }

    public String getIsCamera() {
        return isCamera;
    }

    public void setIsCamera(String isCamera) {
        this.isCamera = isCamera;
    }

    public String getIsLightSensor() {
        return isLightSensor;
    }

    public void setIsLightSensor(String isLightSensor) {
        this.isLightSensor = isLightSensor;
    }

    public String getIsDistanceSensor() {
        return isDistanceSensor;
    }

    public void setIsDistanceSensor(String isDistanceSensor) {
        this.isDistanceSensor = isDistanceSensor;
    }

    public String getIsLockScreen() {
        return isLockScreen;
    }

    public void setIsLockScreen(String isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public String getNeighboringLac() {
        return neighboringLac;
    }

    public void setNeighboringLac(String neighboringLac) {
        this.neighboringLac = neighboringLac;
    }

    public String getIsVpn() {
        return isVpn;
    }

    public void setIsVpn(String isVpn) {
        this.isVpn = isVpn;
    }

    public String getIsSimulator() {
        return isSimulator;
    }

    public void setIsSimulator(String isSimulator) {
        this.isSimulator = isSimulator;
    }
}
