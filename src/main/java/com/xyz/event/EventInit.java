/*
 * Keeps one shared instance that ties the event SDK together. init checks the Builder, stores the
 * app key, initialises RequestInfo with the application context, runs the InitListener, hands the
 * host to EventCar, and then posts the location request. httpCar and eventCar exist from
 * construction, so their getters work before init, but EventCar refuses sends until setHost has
 * run. The location answer comes back on an OkHttp thread and is copied into RequestInfo's EnvInfo
 * on the main thread.
 */
package com.xyz.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xyz.event.bean.DevInfo;
import com.xyz.event.bean.EnvInfo;
import com.xyz.event.bean.RequestInfo;
import com.xyz.event.exception.InitException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Entry point of the event SDK: checks the builder, initialises RequestInfo, runs the
 * InitListener and asks the event host for the device's location.
 */
public class EventInit {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile, so that double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile EventInit mInstance;

    private final OkHttpClient client = new OkHttpClient();
    private final HttpCar httpCar = new HttpCar();
    private final EventCar eventCar = new EventCar(client);
    private String appKey;

    public static EventInit getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (EventInit.class) {
                if (mInstance == null) {
                    mInstance = new EventInit();
                }
            }
        }
        return mInstance;
    }

    private EventInit() {
    }

    /**
     * Throws InitException for a null context, an empty app key, or an empty host for the chosen
     * mode (debug uses hostDebug, release hostRelease).
     */
    public void init(Context context, Builder builder) throws InitException {
        if (context == null) {
            throw new InitException("context is null");
        }
        // A null builder is reported with the same app-key message.
        if (builder == null || TextUtils.isEmpty(builder.appKey)) {
            throw new InitException("appKey is empty");
        }
        // Only the host for the chosen mode is checked. With debug true and hostDebug empty, init
        // throws "hostDebug is empty" even when hostRelease is set.
        String host = builder.debug ? builder.hostDebug : builder.hostRelease;
        if (TextUtils.isEmpty(host)) {
            throw new InitException((builder.debug ? "hostDebug" : "hostRelease") + " is empty");
        }
        // Nothing is stored until every check has passed, so a throwing init leaves the earlier
        // state as it was.
        appKey = builder.appKey;
        RequestInfo.getInstance().init(context.getApplicationContext());
        if (builder.initListener != null) {
            builder.initListener.register();
        }
        // The host is set only after the listener returns. Any event sent from inside register()
        // is therefore still refused as uninitialised.
        eventCar.setHost(host);
        requestLocation(host);
    }

    /**
     * Posts the http payload to the host's location service; a code-200 answer fills EnvInfo's
     * ip, province, city, area, cname and geoName on the main thread.
     */
    private void requestLocation(String host) {
        JSONObject body = RequestInfo.getInstance().createRequestJsonHttp();
        // The host is used as a plain prefix, so it must end with its separator: a host "h/" gives
        // "h/event/location".
        Request request = new Request.Builder()
                .url(host + "event/location")
                .post(RequestBody.create(JSON, body == null ? "{}" : body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged. The location fields keep their "" values, and
                // the request is not retried.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    final JSONObject data = json.optJSONObject("data");
                    // Any code other than 200, or a missing data object, leaves EnvInfo unchanged.
                    // The finally block still closes the response.
                    if (json.optInt("code") != 200 || data == null) {
                        return;
                    }
                    // The six fields are written on the main thread, not on OkHttp's callback
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EnvInfo envInfo = RequestInfo.getInstance().getsEnvInfo();
                            envInfo.setIp(data.optString("ip"));
                            envInfo.setProvinceId(data.optString("provinceId"));
                            envInfo.setCityId(data.optString("cityId"));
                            envInfo.setAreaId(data.optString("areaId"));
                            envInfo.setCname(data.optString("cname"));
                            envInfo.setGeoName(data.optString("geoName"));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Never null; paths are checked against what the InitListener registered.
     */
    public HttpCar getHttpCar() {
        return httpCar;
    }

    /**
     * Never null; refuses every event until init has run.
     */
    public EventCar getEventCar() {
        return eventCar;
    }

    /**
     * DevInfo's sdkUID, or "" before init.
     */
    public String getSdkUid() {
        DevInfo devInfo = RequestInfo.getInstance().getsDevInfo();
        // The null checks cover both a DevInfo that does not exist yet and an unset sdkUID.
        return devInfo == null || devInfo.getSdkUID() == null ? "" : devInfo.getSdkUID();
    }

    /**
     * The province id from the host's location answer, or "" until it has come.
     */
    public String getProvinceId() {
        EnvInfo envInfo = RequestInfo.getInstance().getsEnvInfo();
        return envInfo == null || envInfo.getProvinceId() == null ? "" : envInfo.getProvinceId();
    }

    public String getAppKey() {
        // null until an init call has passed its checks.
        return appKey;
    }

    /**
     * Settings for init; every setter returns the builder.
     */
    public static class Builder {
        private String appKey;
        private String channel;
        private String umAppKey;
        private String hostDebug;
        private String hostRelease;
        /**
         * Defaults to false, so hostRelease is the host init needs unless setDebug(true) is
         * called.
         */
        private boolean debug;
        private InitListener initListener;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public Builder setHostDebug(String hostDebug) {
            this.hostDebug = hostDebug;
            return this;
        }

        public Builder setHostRelease(String hostRelease) {
            this.hostRelease = hostRelease;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }
    }
}
