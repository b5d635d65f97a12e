/*
 * Gathers the app, device, environment and security descriptors into one process-wide object and
 * turns them into JSON request bodies or single values. getInstance hands out the lazily created
 * singleton. init must run once with a Context to create and fill the four holders; only after
 * that do the builders and getValue return data instead of null. The builders differ in how many
 * keys they write: createRequestJson and createRequestJsonInstant write the full set,
 * createRequestJsonHttp a smaller subset, and createRequestJsonDelay five keys. JSON keys come
 * from FieldConvert.getAnnotation looked up on Constant by field name, while getValue takes the
 * plain field names.
 */
package com.xyz.event.bean;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo {

    /**
     * The four holders stay null until init creates them. Every builder and getValue checks all
     * four and returns null while any of them is missing.
     */
    private BaseInfo sBaseInfo;
    private DevInfo sDevInfo;
    private EnvInfo sEnvInfo;
    private SecurityInfo sSecurityInfo;

    /**
     * Set only after all four holders have finished their own init. If one of those calls throws,
     * the flag stays false, so a later call to init runs again and reuses the holders already
     * created.
     */
    private boolean isInit;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance published by another thread.
     */
    private static volatile RequestInfo mInstance;

    /**
     * Double-checked locking: the lock is taken only while mInstance is still null. The second
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static RequestInfo getInstance() {
        if (mInstance == null) {
            synchronized (RequestInfo.class) {
                if (mInstance == null) {
                    mInstance = new RequestInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private RequestInfo(){
    }

    /**
     * Holders are initialised in the fixed order base, device, environment, security. Once a call
     * has succeeded, every later call returns at once, so the holders are not re-read. This also
     * means the five-minute refresh in BaseInfo.init is not applied again during the life of this
     * singleton.
     */
    public void init(Context context){
        if (isInit){
            return;
        }
        if (sBaseInfo == null){
            sBaseInfo = new BaseInfo();
        }
        sBaseInfo.init(context);

        if (sDevInfo == null){
            sDevInfo = new DevInfo();
        }
        sDevInfo.init(context);

        if (sEnvInfo == null){
            sEnvInfo = new EnvInfo();
        }
        sEnvInfo.init(context);

        if (sSecurityInfo == null){
            sSecurityInfo = new SecurityInfo();
        }
        sSecurityInfo.init(context);
        isInit = true;
    }

    /**
     * Stays false after a failed init as well as before any init, so it tells callers whether the
     * builders can produce a body.
     */
    public boolean isInit(){
        return isInit;
    }

    /**
     * These getters return the live holder objects, or null before init. Callers share the same
     * instances that the builders serialise, so a setter called on a holder shows up in later
     * request bodies.
     */
    public BaseInfo getsBaseInfo() {
        return sBaseInfo;
    }

    public DevInfo getsDevInfo() {
        return sDevInfo;
    }

    public EnvInfo getsEnvInfo() {
        return sEnvInfo;
    }

    public SecurityInfo getsSecurityInfo() {
        return sSecurityInfo;
    }


    /**
     * The event is not read; the result is the same full object that createRequestJsonInstant()
     * builds.
     */
    public JSONObject createRequestJsonInstant(EventInfo eventInfo){
        return createRequestJsonInstant();
    }

    /**
     * The event is not read; delegates to the five-key createRequestJsonDelay().
     */
    public JSONObject createRequestJsonDelay(EventInfo eventInfo){
        return createRequestJsonDelay();
    }

    /**
     * pathUrl is not read; delegates to the 21-key createRequestJsonHttp().
     */
    public JSONObject createRequestJsonHttp(String pathUrl){
        return createRequestJsonHttp();
    }

    /**
     * Writes 21 keys: the seven app fields, the app key from EventInit, eleven device fields, and
     * the ip and provinceId environment fields.
     */
    public JSONObject createRequestJsonHttp(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Returns null before init, because all four holders are required here even though no
            // security value is written.
            if (sBaseInfo == null || sDevInfo == null ||
                    sEnvInfo == null || sSecurityInfo == null){
                return null;
            }else {
                // Android's JSONObject.put with a null value removes the key instead of storing
                // it. Any getter that returns null therefore leaves its key out of the body rather
                // than writing a JSON null.
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "packageName"), sBaseInfo.getPackageName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appName"), sBaseInfo.getAppName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appVersionName"), sBaseInfo.getAppVersionName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appVersionCode"), sBaseInfo.getAppVersionCode());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "installTime"), sBaseInfo.getInstallTime());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "updateTime"), sBaseInfo.getUpdateTime());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "channel"), sBaseInfo.getChannel());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appKey"), EventInit.getInstance().getAppKey());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "secret"), sDevInfo.getSecret());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "sdkUID"), sDevInfo.getSdkUID());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "imei"), sDevInfo.getImei());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "imsi"), sDevInfo.getImsi());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "oaid"), sDevInfo.getOaid());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "androidID"), sDevInfo.getAndroidID());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "osVersion"), sDevInfo.getOsVersion());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "devType"), sDevInfo.getDevType());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "brand"), sDevInfo.getBrand());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "model"), sDevInfo.getModel());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "osRom"), sDevInfo.getOsRom());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "ip"), sEnvInfo.getIp());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "provinceId"), sEnvInfo.getProvinceId());
            }
        } catch (JSONException e) {
            // Any JSONException from put discards the partly filled object. Callers get null,
            // never a body with only some of the keys.
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }


    /**
     * Instant requests use the full key set, so any key added to createRequestJson also appears
     * here.
     */
    public JSONObject createRequestJsonInstant(){

        return createRequestJson();
    }

    /**
     * Writes only five keys (packageName, channel, secret, sdkUID and androidID), using the same
     * null checks, key lookup and null-value rule as the other builders.
     */
    public JSONObject createRequestJsonDelay(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (sBaseInfo == null || sDevInfo == null ||
                    sEnvInfo == null || sSecurityInfo == null){
                return null;
            }else {
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "packageName"), sBaseInfo.getPackageName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "channel"), sBaseInfo.getChannel());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "secret"), sDevInfo.getSecret());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "sdkUID"), sDevInfo.getSdkUID());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "androidID"), sDevInfo.getAndroidID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Writes the full set of 60 keys: the seven app fields, the app key, 25 device fields, 13
     * environment fields and 14 security fields. A null holder or any failed put yields null for
     * the whole body.
     */
    public JSONObject createRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (sBaseInfo == null || sDevInfo == null ||
                    sEnvInfo == null || sSecurityInfo == null){
                return null;
            }else {
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "packageName"), sBaseInfo.getPackageName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appName"), sBaseInfo.getAppName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appVersionName"), sBaseInfo.getAppVersionName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appVersionCode"), sBaseInfo.getAppVersionCode());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "installTime"), sBaseInfo.getInstallTime());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "updateTime"), sBaseInfo.getUpdateTime());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "channel"), sBaseInfo.getChannel());
                // appKey is the only value not taken from a holder. It is read from the EventInit
                // singleton each time a body is built, so it can differ between calls.
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "appKey"), EventInit.getInstance().getAppKey());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "secret"), sDevInfo.getSecret());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "sdkUID"), sDevInfo.getSdkUID());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "imei"), sDevInfo.getImei());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "imsi"), sDevInfo.getImsi());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "oaid"), sDevInfo.getOaid());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "mac"), sDevInfo.getMac());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "androidID"), sDevInfo.getAndroidID());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "userAgent"), sDevInfo.getUserAgent());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "osVersion"), sDevInfo.getOsVersion());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "platform"), sDevInfo.getPlatform());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "devType"), sDevInfo.getDevType());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "brand"), sDevInfo.getBrand());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "model"), sDevInfo.getModel());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "resolution"), sDevInfo.getResolution());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "screenSize"), sDevInfo.getScreenSize());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "density"), sDevInfo.getDensity());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "language"), sDevInfo.getLanguage());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "sim"), sDevInfo.getSim());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "cpu"), sDevInfo.getCpu());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "root"), sDevInfo.getRoot());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "serial"), sDevInfo.getSerial());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "screenWidth"), sDevInfo.getScreenWidth());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "screenHeight"), sDevInfo.getScreenHeight());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "uuid"), sDevInfo.getUuid());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "osRom"), sDevInfo.getOsRom());
                // Environment and security values are read from their holders at build time, as
                // they stood when init last finished; nothing here refreshes them.
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "net"), sEnvInfo.getNet());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isp"), sEnvInfo.getIsp());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "battery"), sEnvInfo.getBattery());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "ip"), sEnvInfo.getIp());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "provinceId"), sEnvInfo.getProvinceId());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "cityId"), sEnvInfo.getCityId());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "areaId"), sEnvInfo.getAreaId());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "diskSpace"), sEnvInfo.getDiskSpace());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "useSpace"), sEnvInfo.getUseSpace());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "geoName"), sEnvInfo.getGeoName());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "longitude"), sEnvInfo.getLongitude());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "latitude"), sEnvInfo.getLatitude());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "bootTime"), sEnvInfo.getBootTime());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "developerMode"), sSecurityInfo.getDeveloperMode());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isUsb"), sSecurityInfo.getIsUsb());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isDebugApk"), sSecurityInfo.getIsDebugApk());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isDebugConnected"), sSecurityInfo.getIsDebugConnected());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "debugSystem"), sSecurityInfo.getDebugSystem());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isWifiProxy"), sSecurityInfo.getIsWifiProxy());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isBluetooth"), sSecurityInfo.getIsBluetooth());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isCamera"), sSecurityInfo.getIsCamera());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isLightSensor"), sSecurityInfo.getIsLightSensor());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isDistanceSensor"), sSecurityInfo.getIsDistanceSensor());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isLockScreen"), sSecurityInfo.getIsLockScreen());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "neighboringLac"), sSecurityInfo.getNeighboringLac());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isVpn"), sSecurityInfo.getIsVpn());
                jsonObject.put(FieldConvert.getAnnotation(Constant.class, "isSimulator"), sSecurityInfo.getIsSimulator());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Looks up a single value by its plain field name, not by the annotated JSON key. Returns null
     * for a null or empty key, before init, or for a key with no case below.
     */
    public String getValue(String key){
        if (TextUtils.isEmpty(key)){
            return null;
        }
        // This check comes after the key check, so an empty key yields null whether or not init
        // has run.
        if (sBaseInfo == null || sDevInfo == null ||
                sEnvInfo == null || sSecurityInfo == null){
            return null;
        }
        // Matching is exact and case-sensitive. For example, "brand" returns sDevInfo.getBrand(),
        // while "Brand" falls to default and returns null.
        switch (key){
            case "packageName":
                return sBaseInfo.getPackageName();
            case "appName":
                return sBaseInfo.getAppName();
            case "appVersionName":
                return sBaseInfo.getAppVersionName();
            case "appVersionCode":
                return sBaseInfo.getAppVersionCode();
            case "installTime":
                return sBaseInfo.getInstallTime();
            case "updateTime":
                return sBaseInfo.getUpdateTime();
            case "channel":
                return sBaseInfo.getChannel();
            case "sdkUID":
                return sDevInfo.getSdkUID();
            case "secret":
                return sDevInfo.getSecret();
            case "imei":
                return sDevInfo.getImei();
            case "imsi":
                return sDevInfo.getImsi();
            case "oaid":
                return sDevInfo.getOaid();
            case "mac":
                return sDevInfo.getMac();
            case "androidID":
                return sDevInfo.getAndroidID();
            case "userAgent":
                return sDevInfo.getUserAgent();
            case "osVersion":
                return sDevInfo.getOsVersion();
            case "platform":
                return sDevInfo.getPlatform();
            case "devType":
                return sDevInfo.getDevType();
            case "brand":
                return sDevInfo.getBrand();
            case "model":
                return sDevInfo.getModel();
            case "resolution":
                return sDevInfo.getResolution();
            case "screenSize":
                return sDevInfo.getScreenSize();
            case "density":
                return sDevInfo.getDensity();
            case "language":
                return sDevInfo.getLanguage();
            case "sim":
                return sDevInfo.getSim();
            case "cpu":
                return sDevInfo.getCpu();
            case "root":
                return sDevInfo.getRoot();
            case "net":
                return sEnvInfo.getNet();
            case "isp":
                return sEnvInfo.getIsp();
            case "battery":
                return sEnvInfo.getBattery();
            case "ip":
                return sEnvInfo.getIp();
            case "provinceId":
                return sEnvInfo.getProvinceId();
            case "cityId":
                return sEnvInfo.getCityId();
            case "areaId":
                return sEnvInfo.getAreaId();
            // cname has a case here but is written by none of the builders.
            case "cname":
                return sEnvInfo.getCname();
            case "diskSpace":
                return sEnvInfo.getDiskSpace();
            case "useSpace":
                return sEnvInfo.getUseSpace();
            case "geoName":
                return sEnvInfo.getGeoName();
            case "longitude":
                return sEnvInfo.getLongitude();
            case "latitude":
                return sEnvInfo.getLatitude();
            case "bootTime":
                return sEnvInfo.getBootTime();
            case "developerMode":
                return sSecurityInfo.getDeveloperMode();
            case "isUsb":
                return sSecurityInfo.getIsUsb();
            case "isDebugApk":
                return sSecurityInfo.getIsDebugApk();
            case "isDebugConnected":
                return sSecurityInfo.getIsDebugConnected();
            case "debugSystem":
                return sSecurityInfo.getDebugSystem();
            case "isWifiProxy":
                return sSecurityInfo.getIsWifiProxy();
            case "isBluetooth":
                return sSecurityInfo.getIsBluetooth();
            case "isCamera":
                return sSecurityInfo.getIsCamera();
            case "isLightSensor":
                return sSecurityInfo.getIsLightSensor();
            case "isDistanceSensor":
                return sSecurityInfo.getIsDistanceSensor();
            case "isLockScreen":
                return sSecurityInfo.getIsLockScreen();
            case "neighboringLac":
                return sSecurityInfo.getNeighboringLac();
            case "isVpn":
                return sSecurityInfo.getIsVpn();
            case "isSimulator":
                return sSecurityInfo.getIsSimulator();
            // serial, screenWidth, screenHeight, uuid and osRom are written by createRequestJson
            // but have no case here, so they reach this default and return null. The same is true
            // of appKey.
            default:
                return null;
        }
    }

}
