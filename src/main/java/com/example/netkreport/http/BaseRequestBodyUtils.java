package com.example.netkreport.http;

import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;
import com.xyz.event.bean.RequestInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds request bodies: the event SDK's http fields followed by the caller's own entries.
 */
public class BaseRequestBodyUtils {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static Map<String, Object> getRequestMap(String path) {
        return getRequestMap(path, new HashMap<>());
    }

    /**
     * A new map with every field of RequestInfo's http JSON (none before init), then the caller's
     * entries, which win on a shared key.
     */
    public static Map<String, Object> getRequestMap(String path, Map<String, Object> maps) {
        Map<String, Object> requestMap = new LinkedHashMap<>();
        JSONObject json = RequestInfo.getInstance().createRequestJsonHttp(path);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                requestMap.put(key, json.opt(key));
            }
        }
        if (maps != null) {
            requestMap.putAll(maps);
        }
        return requestMap;
    }

    public static RequestBody getBody(Map<String, Object> maps) {
        return RequestBody.create(JSON, new Gson().toJson(maps));
    }

    /**
     * A fresh key for the request built from maps; hand it to getApiService with that body.
     */
    public static DecryptManager getDecryptManager(Map<String, Object> maps) {
        return new DecryptManager();
    }
}
