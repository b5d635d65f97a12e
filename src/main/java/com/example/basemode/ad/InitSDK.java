/*
 * Process-wide singleton that forwards configuration and start-up calls to ATSDK and tracks
 * whether any of the app's activities is visible. registerApplicationActivity counts started minus
 * stopped activities and sets the flag read by isAppExit once that count falls to zero. Only the
 * application context is kept, taken from whichever context first reaches getInstance. The tip
 * helpers inflate one view lazily and attach it to, or detach it from, an activity's decor view.
 */
package com.example.basemode.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.mirenor.mclibrary.utils.LogUtils;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.smail.androidlibrary.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InitSDK {

    public Context mContext;
    private static InitSDK mInstance;
    private boolean mAppExit;

    /**
     * Returned as the live set rather than a copy, so changes made through the getter are seen by
     * every holder of this instance.
     */
    private Set<String> sActivityStackNames = new HashSet<>();
    /**
     * Counts started minus stopped activities; zero or less means none is visible.
     */
    private int mActivityCount = 0;

    private View mTipView;

    public Set<String> getsActivityStackNames(){
        return sActivityStackNames;
    }

    private InitSDK(Context context) {
        // Keeping the application context means the singleton does not hold on to the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static InitSDK getInstance(Context context) {
        // Later calls ignore their context argument; only the first one decides mContext.
        if (mInstance == null) {
            synchronized (InitSDK.class) {
                if (mInstance == null) {
                    mInstance = new InitSDK(context);
                }
            }
        }
        return mInstance;
    }

    public void setNetworkLogDebug(boolean status){
        ATSDK.setNetworkLogDebug(status);
    }

    public void integrationChecking(Context context){
        ATSDK.integrationChecking(context);
    }

    public void setChannel(String channel){
        ATSDK.setChannel(channel);
    }

    public void setSubChannel(String subChannel){
        ATSDK.setSubChannel(subChannel);
    }

    public void init(String appId, String appKey){
        // Without a context the SDK is not started, and only an error is logged.
        if(mContext != null){
            ATSDK.init(mContext,appId,appKey);
        }else{
           Log.e("InitSDK", "init: Context is null!" );
        }
    }

    public boolean isAppExit() {
        return mAppExit;
    }


    public boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    public void registerApplicationActivity(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull android.app.Activity activity, @Nullable Bundle savedInstanceState) {
                boolean isTTRewardVideo = activity instanceof TTRewardExpressVideoActivity;
                boolean isQQRewardVideo = activity instanceof RewardvideoPortraitADActivity;
            }

            @Override
            public void onActivityStarted(@NonNull android.app.Activity activity) {
                // A switch between two of the app's activities starts the new one before the old
                // one stops. The count therefore stays above zero and mAppExit stays false during
                // that switch.
                mActivityCount++;
                mAppExit = false;
            }

            @Override
            public void onActivityResumed(@NonNull android.app.Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull android.app.Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull android.app.Activity activity) {
                mActivityCount--;
                // The <= test means a count pushed below zero still reads as exited. That happens,
                // for example, when an activity stops that had already started before these
                // callbacks were registered.
                if (mActivityCount <= 0) {
                    mAppExit = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull android.app.Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull android.app.Activity activity) {
                boolean isTTRewardVideo = activity instanceof TTRewardExpressVideoActivity;
                boolean isQQRewardVideo = activity instanceof RewardvideoPortraitADActivity;
            }
        });
    }

    public void initTimeTick() {
        // Each call creates a new one-thread scheduler that logs every 60 000 ms after a first
        // delay of 60 000 ms. The catch matters because an exception thrown from a fixed-rate task
        // cancels all of its later runs.
        Executors.newScheduledThreadPool(1).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("InitSDK","initTimeTick");
                } catch (Throwable tr) {
                }
            }
        }, 60000, 60000, TimeUnit.MILLISECONDS);
    }


    private void addTip(Activity activity) {
        // The view is inflated on first use and then reused, so the same view instance moves from
        // activity to activity.
        if (mTipView == null) {
            initTipView(activity);
        }
        if (mTipView == null) {
            return;
        }
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A view can have only one parent. Adding it while it is still in another decor view
            // throws, and the catch swallows that, so removeTip has to run on the previous
            // activity first.
            decorView.addView(mTipView, layoutParams);
        } catch (Exception e) {

        }
    }

    private void removeTip(Activity activity) {
        if (mTipView == null) {
            return;
        }
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(mTipView);
        } catch (Exception e) {
        }
    }

    private void initTipView(Activity activity) {
        if (mTipView != null) {
            return;
        }

        // Inflating with a null root drops the layout root's own layout params; addTip supplies
        // wrap-content params in their place.
        mTipView = LayoutInflater.from(activity).inflate(R.layout.activity_reward_tip, null);
    }
}
