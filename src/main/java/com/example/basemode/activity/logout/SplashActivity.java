/*
 * Shows a full-screen splash ad, then either just closes to reveal the screen beneath or opens the
 * game activity in its place. Loading the ad and a countdown start together. When the ad loads,
 * the countdown restarts and the ad is shown through the manager kept in SplashInstance. A missing
 * ad, the ad's dismissal or the countdown's end each lead to startMain, whose isGoMain guard lets
 * only the first of them act. The finishGotoMain extra, set by startNewSplashActivity, picks
 * between closing and opening the game.
 */
package com.example.basemode.activity.logout;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.ad.splash.SplashInstance;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.ad.splash.SplashManager;
import com.example.basemode.base.BaseActivity;
import com.mirenor.mclibrary.utils.TimeUtils;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.smail.androidlibrary.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    private FrameLayout mFlADContent;
    /**
     * Read once from the intent in initView; true makes startMain open the game activity before
     * finishing.
     */
    private boolean mFinishGotoMain;
    /**
     * Set by the first startMain call so that later triggers return early; cleared again at each
     * fetchSplash.
     */
    private boolean isGoMain;
    /**
     * Holds only the latest countdown, and starting a new one overwrites it. The old one must
     * therefore be stopped first, as onAdLoaded does.
     */
    private Disposable mGoMainTimeOutDisposable;

    @Override
    public void initView() {
        LogUtils.e("热启动加载==", "Activity");
        ImmersionBar.with(this).reset()
                .fullScreen(true)
                .init();
        // Without this extra, mFinishGotoMain stays false, so startMain only finishes this screen
        // and reveals whatever was underneath it.
        if (getIntent() != null && getIntent().hasExtra("finishGotoMain")) {
            mFinishGotoMain = getIntent().getBooleanExtra("finishGotoMain", false);
        }

        mFlADContent = findViewById(R.id.splash_fl_ad_container);
    }

    @Override
    public void showDataListening() {
        // The countdown runs from here even while the ad loads, so a request that never answers
        // still ends this screen.
        fetchSplash();
        startToMainTimeOutCount();
    }

    @Override
    public void getDataListening() {

    }

    @Override
    public void httpResponse(Object data, boolean success, int code) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_splash;
    }

    /**
     * 加载广告
     */
    private void fetchSplash() {
        LogUtils.e("热启动加载==","fetchSplash");
        isGoMain = false;
        SplashManager splashManager = new SplashManager(this);
        splashManager.setSplashListener(new SplashListener() {
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                LogUtils.e("热启动加载==","onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {
                LogUtils.e("热启动加载==","onDeeplinkCallback");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.e("热启动加载==","onAdLoaded");
                // Replaces the first countdown with a fresh one from the moment the ad loads.
                stopToMainTimeOutCount();
                startToMainTimeOutCount();

                showSplash();
            }

            @Override
            public void onNoAdError(AdError adError) {
                // With no ad there is nothing to wait for, so the screen is ended at once rather
                // than when the countdown runs out.
                LogUtils.e("热启动加载==",adError.getFullErrorInfo());
                startMain();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtils.e("热启动加载==","onAdShow");
                //开屏广告展示
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                //开屏广告点击
                LogUtils.e("热启动加载==","onAdClick");
                // Clearing the container takes the ad view off screen once it is tapped; the
                // screen itself stays until startMain runs.
                mFlADContent.removeAllViews();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                //开屏广告消失
                LogUtils.e("热启动加载==","onAdDismiss");
                startMain();
            }

        });
        splashManager.loadAD(true);
        // The manager is stored under the class name, so every SplashActivity instance shares one
        // slot. The previous screen's manager is removed first; showSplash reads it back from that slot.
        SplashInstance.getInstance().removeSplashManager(SplashActivity.class.getCanonicalName());
        SplashInstance.getInstance().putSplashManager(SplashActivity.class.getCanonicalName(), splashManager);
    }

    /**
     * 展示广告
     */
    private void showSplash() {
        SplashManager splashManager = SplashInstance.getInstance().getSplashManager(SplashActivity.class.getCanonicalName());
        // A null manager or an ad that is not yet ready is ignored; the running countdown then
        // decides when the screen ends.
        if (splashManager != null && splashManager.isADReady()) {
            splashManager.showAD(this, mFlADContent);
        }
    }

    private void goMain() {
        //跳转到主页
        try {
            // The game activity is looked up by name at run time, so this module needs no
            // compile-time reference to it. If the class is absent, the error is printed and
            // startMain still finishes this screen.
            Class clazz = Class.forName("org.cocos2dx.javascript.AppActivity");
            if(null != clazz){
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                this.finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //直接启动SplashActivity热启动
    public static void startNewSplashActivity(Context context, boolean finishGotoMain) {
        // A true result from TimeUtils.isFastClick for this class's key drops the request without
        // starting anything. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
        // this screen, which Android otherwise refuses.
        if (TimeUtils.isFastClick(2000,SplashActivity.class.getCanonicalName())) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishGotoMain", finishGotoMain);
        context.startActivity(intent);
    }


    private void startMain() {
        // Three triggers can call this: no ad, ad dismissed and countdown end. Only the first of
        // them goes through.
        if (isGoMain) {
            return;
        }
        isGoMain = true;

        if (mFinishGotoMain) {
            //跳转到主页
            goMain();
        }

        // Cancelling releases the countdown subscription; a later completion would return at the
        // isGoMain guard in any case.
        stopToMainTimeOutCount();
        finish();
    }

    private void startToMainTimeOutCount() {
        // intervalRange(0, 7, 0, 1, SECONDS) emits 0 through 6 at 0 s, 1 s, … 6 s and completes
        // after the last value. So startMain runs about six seconds after this call unless the
        // countdown is disposed first. Values arrive on the main thread, where startMain touches
        // the activity.
        mGoMainTimeOutDisposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.e("倒计时结束！");
                        //倒计时结束跳转
                        startMain();
                    }
                })
                .subscribe();
    }

    private void stopToMainTimeOutCount() {
        if (mGoMainTimeOutDisposable != null) {
            mGoMainTimeOutDisposable.dispose();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // A screen left early (back pressed) must not be ended, or the game opened, by its countdown.
        stopToMainTimeOutCount();
        super.onDestroy();
    }

}
