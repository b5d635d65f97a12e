/*
 * Wraps one ATInterstitial for a single ad id, bound to an Activity that is held only weakly. The
 * constructor calls init, which creates the SDK object and attaches one listener. That listener
 * forwards load events to the stored load listener and display events to the stored show listener,
 * each only when one is set. loadAD requests an ad only when none is ready, and showAD shows only
 * when one is ready. Closing a shown ad starts a new load, so a later show can find an ad ready.
 */
package com.example.basemode.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.example.basemode.ad.utils.LogUtil;
import com.mirenor.mclibrary.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 插屏广告管理
 */
public class InterstitialManager {

    /**
     * Set by init in the constructor; the load and show methods call init again only if this is
     * null.
     */
    private ATInterstitial mATInterstitial;
    private final static String TAG = "InterstitialManager";
    /**
     * Held weakly so the manager does not keep the Activity alive; getSafeContext yields null once
     * it has been collected.
     */
    private WeakReference<Activity> mRef;
    //广告id
    private String adId;
    //加载监听
    private InterstitialLoadListener mInterstitialLoadListener;
    //展示监听
    private InterstitialShowListener mInterstitialShowListener;

    /**
     * Because init runs here, the SDK object and its listener exist before any load or show call.
     */
    public InterstitialManager(Activity activity, String adId) {
        mRef = new WeakReference<>(activity);
        this.adId = adId;
        init();
    }

    /**
     * 广告是否准备好
     * @return
     */
    public boolean isADReady() {
        // Unlike loadAD and showAD, this never creates the SDK object, and it logs the full status
        // on each call.
        if (null == mATInterstitial)
            return false;
        ATAdStatusInfo atAdStatusInfo = mATInterstitial.checkAdStatus();
        LogUtils.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isReady())
            return true;
        return false;
    }

    /**
     * 加载，结果请在onInterstitialAdLoaded()和onInterstitialAdLoadFail()回调中查看
     */
    public void loadAD() {
        // This overload keeps whatever load listener an earlier call set.
        if (null == mATInterstitial)
            init();
        if (!mATInterstitial.isAdReady()) {
            mATInterstitial.load();
        }
    }

    /**
     * 加载，结果请在onInterstitialAdLoaded()和onInterstitialAdLoadFail()回调中查看
     *
     * @param interstitialLoadListener
     */
    public void loadAD(InterstitialLoadListener interstitialLoadListener) {
        if (null == mATInterstitial)
            init();
        // A null argument leaves the earlier listener in place. The listener set last also
        // receives the results of the automatic reload that follows a close.
        if (null != interstitialLoadListener)
            this.mInterstitialLoadListener = interstitialLoadListener;
        if (!mATInterstitial.isAdReady()) {
            mATInterstitial.load();
        }
    }

    /**
     * 展示
     *
     * @param activity
     */
    public void showAD(Activity activity) {
        if (null == mATInterstitial)
            init();
        // When no ad is ready the call returns without showing anything and without firing any
        // show callback.
        if (mATInterstitial.isAdReady()) {
            if (null == activity) {
                // Falls back to the Activity given to the constructor, which is itself null once
                // collected.
                activity = mRef.get();
            }
            mATInterstitial.show(activity);
        }
    }

    /**
     * 展示
     *
     * @param activity
     * @param interstitialShowListener
     */
    public void showAD(Activity activity, InterstitialShowListener interstitialShowListener) {
        if (null == mATInterstitial)
            init();
        // Same rule as for the load listener: null keeps the previous show listener, and the last
        // one set gets every later display event.
        if (null != interstitialShowListener)
            this.mInterstitialShowListener = interstitialShowListener;
        if (mATInterstitial.isAdReady()) {
            if (null == activity) {
                activity = mRef.get();
            }
            mATInterstitial.show(activity);
        }
    }

    /**
     * Each call builds a new SDK object and listener, replacing any earlier one along with its
     * loaded ad.
     */
    private void init() {
        LogUtil.e("插屏广告","AdId"+adId);
        //创建插屏广告，并设置广告id。之后调用load()和show()
        mATInterstitial = new ATInterstitial(getSafeContext(), adId);
        mATInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (null != mInterstitialLoadListener)
                    mInterstitialLoadListener.onInterstitialAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (null != mInterstitialLoadListener)
                    mInterstitialLoadListener.onInterstitialAdLoadFail(adError);
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdClicked(entity);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdShow(entity);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // After the show listener sees the close, a fresh load starts; its result reaches
                // the current load listener.
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdClose(entity);
                //加载下一个广告
                mATInterstitial.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdVideoStart(entity);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdVideoEnd(entity);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (null != mInterstitialShowListener)
                    mInterstitialShowListener.onInterstitialAdVideoError(adError);
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
    }

    /**
     * Returns the Activity while it is still reachable, otherwise null.
     */
    private Context getSafeContext() {
        if (mRef.get() != null) {
            return mRef.get();
        }
        return null;
    }
}
