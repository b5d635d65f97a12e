/*
 * Sets up app-wide services at startup. Only the main process registers activity lifecycle
 * tracking and the ad SDK's activity hooks. Once the stored is_agreement flag is true, it also
 * starts the ad SDK, UMManager analytics, the logging switches, the network base URL and event
 * reporting. Every process then runs the reflective hidden-API warning suppression.
 */
package org.cocos2dx.javascript.app;

import android.content.Context;

import com.agg.next.umeng.UMManager;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.activity.logout.ActivityLifeCycleCallbacks;
import com.example.basemode.ad.InitSDK;
import com.example.basemode.utils.ProcessUtils;
import com.example.netkreport.eventreport.EventReportManager;
import com.example.netkreport.http.HttpInterfaceRegistrationManager;
import com.example.netkreport.http.NetConfig;
import com.mirenor.mclibrary.app.App;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.xyz.event.EventInit;
import com.xyz.event.InitListener;
import com.xyz.event.exception.InitException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all SDK and lifecycle setup and only reach
        // closeAndroidPDialog.
        if (ProcessUtils.isMainProcess(getApplicationContext())) {
            // Registered before InitSDK's callbacks, so a start reads isAppExit before they clear it.
            registerActivityLifecycleCallbacks(new ActivityLifeCycleCallbacks(this));
            // Consent-dependent setup waits for this flag. A missing key reads as false, so a
            // launch without it skips the whole block.
            if (SpMmkv.getBoolean("is_agreement", false)) {
                initADSDK();
                UMManager.getInstance(this).init();//初始化友盟
                // A failure while switching off the utilcode log config is ignored so startup
                // continues.
                try {
                    LogUtils.getConfig().setLogSwitch(false);
                } catch (Exception e) {
                }
                com.mirenor.mclibrary.utils.LogUtils.LogOpen = false;
                // Runs before initEventReportAddHttp, which reads NetConfig.BASE_LOG_EVENT for
                // both of its hosts.
                NetConfig.setBase_Url(NetConfig.Environment.DEV);
                UMManager.getInstance(this).setLogEnabled(false);
                initEventReportAddHttp();
            }
            // Outside the agreement check, so this registration happens even when consent has not
            // been given.
            InitSDK.getInstance(this).registerApplicationActivity(this);
        }
        // Outside the main-process check, so every process runs it.
        closeAndroidPDialog();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * 初始化事件上报和网络请求
     */
    private void initEventReportAddHttp() {
        com.mirenor.mclibrary.utils.LogUtils.e("初始化的域名", NetConfig.BASE_LOG_EVENT);
        // Debug and release hosts get the same value, so the chosen mode does not change where
        // reports go.
        EventInit.Builder builder = new EventInit.Builder();
        builder.setAppKey("EVENT_APP_KEY_PLACEHOLDER")//事件上报APP_Key
                .setChannel(Utils.getChannel())//渠道号
                .setUmAppKey("UM_APP_KEY_PLACEHOLDER")//友盟AppKey
                .setHostDebug(NetConfig.BASE_LOG_EVENT)//测试地址
                .setHostRelease(NetConfig.BASE_LOG_EVENT)//正式地址
                .setDebug(true)//是否调试模式
                .setInitListener(new InitListener() {
                    // Registers the HTTP interface first, then the plain, instant and delayed
                    // event-report modes, in that order.
                    @Override
                    public void register() {
                        //注册网络访问接口
                        HttpInterfaceRegistrationManager.getInstance().registrationHttpInterface();
                        //注册事件上报
                        EventReportManager.getInstance().registrationEventReport();
                        //注册实时上报功能
                        EventReportManager.getInstance().registrationInstantEventReport();
                        //注册延时上报功能
                        EventReportManager.getInstance().registrationDelayEventReport();
                    }
                });
        // An InitException is printed and logged rather than rethrown, so onCreate still
        // completes.
        try {
            EventInit.getInstance().init(this, builder);
        } catch (InitException e) {
            e.printStackTrace();
            com.mirenor.mclibrary.utils.LogUtils.e("EventReport InitErr:", e.toString());
        }
    }

    /**
     * Order: logging flag, integration check, init with the app id and secret, activity
     * registration, then the time tick.
     */
    private void initADSDK() {
        InitSDK.getInstance(this).setNetworkLogDebug(true);
        //集成检测
        InitSDK.getInstance(this).integrationChecking(getApplicationContext());
        //初始化广告SDK
        InitSDK.getInstance(this).init("AD_APP_ID_PLACEHOLDER", "AD_APP_SECRET_PLACEHOLDER");
        InitSDK.getInstance(this).registerApplicationActivity(this);
        InitSDK.getInstance(this).initTimeTick();
    }


    /**
     * 关闭 Android P 的隐藏 API 警告弹窗
     */
    private void closeAndroidPDialog() {
        // Gets the process's ActivityThread from its static currentActivityThread and sets its
        // mHiddenApiWarningShown field to true. Any reflective failure is swallowed, making this a
        // no-op there.
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

}
