/*
 * Singleton registry that maps a string key to a BannerManager, so a manager stored once can be
 * fetched again elsewhere. Every method logs and ignores a null or empty key. putBannerManager
 * keeps the first manager stored under a key, so replacing one requires removeBannerManager first.
 */
package com.example.basemode.ad.banner;

import android.text.TextUtils;

import com.example.basemode.ad.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BannerInstance {

    private static final String TAG = "BannerInstance";

    private static BannerInstance mInstance;


    private Map<String,BannerManager> mBannerManagerMap = new HashMap<>();

    private BannerInstance(){

    }

    public static BannerInstance getInstance(){
        if(mInstance == null){
            synchronized (BannerInstance.class){
                if(mInstance == null){
                    mInstance = new BannerInstance();
                }
            }
        }
        return  mInstance;
    }

    public BannerManager getBannerManager(String activityKey){
        if(TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG,"getBannerManager,activityKey is empty");
            return null;
        }

        // A key that is absent gives null, the same result as an empty key.
        if(!mBannerManagerMap.containsKey(activityKey)){
            return null;
        }

        return mBannerManagerMap.get(activityKey);
    }

    public void putBannerManager( String activityKey, BannerManager bannerManager){

        if(TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG,"putBannerManager,activityKey is empty");
            return;
        }

        if(bannerManager == null){
            LogUtil.i(TAG,"putBannerManager,BannerManager is null");
            return;
        }

        // An existing entry wins: a second put under the same key is dropped without a log.
        if(!containsKey(activityKey)){
            mBannerManagerMap.put(activityKey,bannerManager);
        }

    }

    public void removeBannerManager(String activityKey){

        if(TextUtils.isEmpty(activityKey)){
            LogUtil.i(TAG,"removeBannerManager,activityKey is empty");
            return;
        }

        if(containsKey(activityKey)){
            mBannerManagerMap.remove(activityKey);
        }
    }

    public void removeAll(){
        mBannerManagerMap.clear();
    }

    public boolean containsKey(String activity){

        if(TextUtils.isEmpty(activity)){
            LogUtil.i(TAG,"containsKey,activity is null");
            return false;
        }

        return mBannerManagerMap.containsKey(activity);
    }
}
