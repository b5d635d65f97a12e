/*
 * Watches every activity in the app through the application's lifecycle callbacks; each callback
 * logs its own name. onActivityStarted also runs dealAppStartHot, which relaunches the splash flow
 * only when a chain of guards allows it. The application is needed for the InitSDK check, a 3000
 * ms throttle from TimeUtils gates the relaunch, and any exception from starting SplashActivity is
 * printed and ignored.
 */
package com.example.basemode.activity.logout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basemode.ad.InitSDK;
import com.example.basemode.ad.utils.LogUtil;
import com.mirenor.mclibrary.app.ApplicationUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.TimeUtils;

/**
 * 监听App热启动
 */
public class ActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCycleCallba";

    /**
     * Needed for the InitSDK lookup; when it is null, dealAppStartHot returns at once and no hot
     * start is ever handled.
     */
    private Application mApplication;

    public ActivityLifeCycleCallbacks(Application application) {
        mApplication = application;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

        LogUtils.e(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtils.e(TAG, "onActivityStarted");
        // This runs on every activity start, so the guards in dealAppStartHot decide whether this
        // start counts as a hot start.
        dealAppStartHot();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils.e(TAG, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtils.e(TAG, "onActivityPaused");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtils.e(TAG, "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        LogUtils.e(TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtils.e(TAG, "onActivityDestroyed");
    }

    private void dealAppStartHot() {
        if (mApplication == null) {
            return;
        }

        if (!checkAppStartHot()) {
            return;
        }

        // When TimeUtils.isFastClick returns true for the 3000 ms window, this start is skipped
        // and no splash is opened.
        if (TimeUtils.isFastClick(3000L)) {
            return;
        }

        // A start is treated as a hot start only when InitSDK reports that the app had exited.
        if (!InitSDK.getInstance(mApplication).isAppExit()) {
            return;
        }

        try {
            // 重新开始开屏的流程
            LogUtil.e("这是热启动");
            // The launch uses ApplicationUtils' application as its context, not mApplication, and
            // passes false as the second argument.
            SplashActivity.startNewSplashActivity(ApplicationUtils.getApplication(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否按热启动处理，目前总是返回true
     *
     * @return
     */
    public boolean checkAppStartHot() {


        return true;
    }

}
