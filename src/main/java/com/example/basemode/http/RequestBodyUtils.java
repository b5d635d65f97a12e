/*
 * Builds request maps for the app endpoints, adding the stored user's openid and usersecret when a
 * user record exists. It also turns such a map into a request body or a DecryptManager through
 * BaseRequestBodyUtils.
 */
package com.example.basemode.http;

import com.example.basemode.manager.UserManager;
import com.example.netkreport.http.BaseRequestBodyUtils;
import com.example.netkreport.http.security.DecryptManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestBodyUtils {

    /**
     * UserManager.getUserInfo may load the record from storage; without one, only the path reaches
     * BaseRequestBodyUtils.
     */
    public static Map<String, Object> getRequestMap(String path) {
        if (UserManager.getInstance().getUserInfo() != null) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("openid", UserManager.getInstance().getUserInfo().getOpenid());
            maps.put("usersecret", UserManager.getInstance().getUserInfo().getUsersecret());
            return BaseRequestBodyUtils.getRequestMap(path, maps);
        } else {
            return BaseRequestBodyUtils.getRequestMap(path);
        }

    }

    public static Map<String, Object> getRequestMap(String path,
                                                    Map<String, Object> maps) {
        if (maps != null && maps.size() > 0) {

            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                maps.put(entry.getKey(), entry.getValue());
            }
        }

        // These are put after the caller's entries, so the stored openid and usersecret replace
        // any caller values under those keys.
        if (UserManager.getInstance().getUserInfo() != null) {
            maps.put("openid", UserManager.getInstance().getUserInfo().getOpenid());
            maps.put("usersecret", UserManager.getInstance().getUserInfo().getUsersecret());
        }
        return BaseRequestBodyUtils.getRequestMap(path, maps);
    }

    public static RequestBody getBody(Map<String, Object> maps) {
        return BaseRequestBodyUtils.getBody(maps);
    }

    /**
     * PushManager and UserManager pass the same map to this and to getBody, so the decryptor
     * belongs to the body that is sent.
     */
    public static DecryptManager getDecryptManager(Map<String, Object> maps) {
        return BaseRequestBodyUtils.getDecryptManager(maps);

    }


}
