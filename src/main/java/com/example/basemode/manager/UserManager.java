/*
 * Caches one UserInfo in memory and as JSON in MMKV under KEY_USER_INFO. Readers load it from
 * storage on first need, and setters change it in place and write it back. refreshFromNet posts to
 * /play/userInfo and copies four fields into the cached record before passing a code-200 answer to
 * an optional listener.
 */
package com.example.basemode.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

public class UserManager {
    public static final String KEY_USER_INFO = "key_user_info";

    private UserManager() {

    }

    private static UserManager mInstance;

    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null until read from storage or set; RequestBodyUtils reads it through getUserInfo to add
     * identity fields.
     */
    private UserInfo mUserInfo;

    /**
     * Retries the storage read on each call while the cache is null.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            refresh();
        }
        return mUserInfo;
    }

    /**
     * Persists in-place changes made by setMoney and setCoin; does nothing while nothing is
     * cached.
     */
    public void setUserInfo() {
        if (mUserInfo == null) {
            return;
        }
        SpMmkv.put(KEY_USER_INFO, GsonUtils.toJson(mUserInfo));
    }

    /**
     * Replaces the cached user and writes it to storage.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        SpMmkv.put(KEY_USER_INFO, GsonUtils.toJson(userInfo));
    }

    public String getMoney() {
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return null;
        }
        // Money is held in hundredths, so 1234 becomes "12.34", with the decimal mark of the
        // default locale.
        return  String.format(Locale.getDefault(),"%1$.2f",mUserInfo.getMoney() / 100.f);
    }

    public String getCodeUrl() {
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return null;
        }
        return mUserInfo.getCodeURL();
    }

    /**
     * Negative amounts are ignored, as is any call while no user record exists; otherwise the
     * value is stored and written through.
     */
    public void setMoney(int money) {
        if (money < 0) {
            return;
        }
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return;
        }
        mUserInfo.setMoney(money);
        setUserInfo();
    }



    /**
     * Follows the same rules as setMoney: negatives and a missing record are ignored, and anything
     * else is written through.
     */
    public void setCoin(int coin) {
        if (coin < 0) {
            return;
        }
        if (mUserInfo == null) {
            getUserInfo();
        }
        if (mUserInfo == null) {
            return;
        }
        mUserInfo.setCoin(coin);
        setUserInfo();
    }



    public void refreshFromNet() {
        refreshFromNet(null);
    }
    /**
     * The listener is called only for a non-null answer with code 200; failures and other codes
     * never reach it.
     */
    public void refreshFromNet(HttpRxListener httpRxListener) {

        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/userInfo")) {
            return;
        }
        Map<String, Object> maps = new HashMap<>();

        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {

            // RequestBodyUtils.getRequestMap adds openid again, together with usersecret, when a
            // record exists.
            maps.put("openid", userInfo.getOpenid());
        }

        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/userInfo", maps);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<UserInfo>> userInfoObservable = RtRxOkHttp.getApiService(decryptManager)
                .updateUserInfo(body);

        RtRxOkHttp.getInstance().createRtRx(userInfoObservable, new HttpRxListener<BaseModel<UserInfo>>() {


            @Override
            public void httpResponse(BaseModel<UserInfo> dataEntities, boolean success, int type) {
                if (dataEntities != null) {
                    if (dataEntities != null && dataEntities.code == 200) {

                        if (dataEntities.data != null && UserManager.getInstance().getUserInfo() != null) {
                            // Only coin, sentiment, money and code URL are copied into the cached
                            // record. All other stored fields are kept; with no record nothing is copied.
                            UserInfo userInfo = UserManager.getInstance().getUserInfo();
                            userInfo.setCoin(dataEntities.data.getCoin());
                            userInfo.setSentiment(dataEntities.data.getSentiment());
                            userInfo.setMoney(dataEntities.data.getMoney());
                            userInfo.setCodeURL(dataEntities.data.getCodeURL());
                            // Writes the same, now updated, object back to memory and storage.
                            UserManager.getInstance().setUserInfo(userInfo);
                        }
                        if (httpRxListener != null) {
                            // Forwarded even when the data was null or no record existed, as long
                            // as the code was 200.
                            httpRxListener.httpResponse(dataEntities,success,type);
                        }
                    }
                }

            }
        }, 1);
    }


    /**
     * An empty or absent string leaves the cache null; otherwise Gson rebuilds the record.
     */
    private void refresh() {
        String userInfoStr = SpMmkv.getString(KEY_USER_INFO);
        if (TextUtils.isEmpty(userInfoStr)) {
            return;
        }

        mUserInfo = GsonUtils.fromJson(userInfoStr, UserInfo.class);
    }
}
