/*
 * Wraps one ad SDK splash ad bound to a weakly held activity: the constructor builds the
 * ATSplashAd with a listener, loadAD requests the ad, and showAD puts it into a caller's container
 * once it is ready. The listener forwards each SDK event to the current SplashListener, but only
 * when the last loadAD call passed true, so a load started with false reports nothing.
 * setSplashListener may be called at any time, because each callback reads the field when it
 * fires.
 */
package com.example.basemode.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;
import com.example.basemode.ad.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashManager {

    private static final String TAG = "SplashManager";
    private ATSplashAd mATSplashAd;
    private ATMediationRequestInfo mATMediationRequestInfo;
    private SplashListener mSplashListener;
    /**
     * Held weakly so that the manager, which can sit in the process-wide SplashInstance map, does
     * not keep the activity alive. getSafeContext reads it, and so does showAD when given a null
     * activity.
     */
    private WeakReference<Activity> mRef;
    /**
     * Set only by loadAD and checked, together with a non-null listener, in every callback. It
     * starts false, so nothing is forwarded before the first loadAD(true).
     */
    private boolean mNeedCallBack;

    public SplashManager(Activity context) {
        mRef = new WeakReference<>(context);
        init();
    }

    public void setSplashListener(SplashListener listener) {
        mSplashListener = listener;
    }

    /**
     * Read only inside init, which passes it to the ATSplashAd constructor.
     */
    public void setMediationRequestInfo(ATMediationRequestInfo info) {
        mATMediationRequestInfo = info;
    }

    public void setADWidthAndHeight(int width, int height) {

        if (mATSplashAd == null) {

            LogUtil.w("setADWidthAndHeight error,mATSplashAd is null");

            return;
        }

        // Width and height go to the SDK under the keys key_width and key_height, in a new map
        // built on each call.
        Map<String, Object> localInfo = new HashMap<>();
        localInfo.put("key_width", width);
        localInfo.put("key_height", height);

        mATSplashAd.setLocalExtra(localInfo);
    }

    public boolean isADReady() {
        if (mATSplashAd == null) {
            return false;
        }

        ATAdStatusInfo atAdStatusInfo = mATSplashAd.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());

        if (atAdStatusInfo.isReady()) {
            return true;
        }

        return false;
    }

    public void loadAD(boolean needCallBack) {
        mNeedCallBack = needCallBack;

        if (mATSplashAd == null) {
            init();
        }

        // An ad that is already ready is not requested again, so in that case this call issues no
        // request and the caller can check isADReady instead.
        if (!mATSplashAd.isAdReady()) {
            mATSplashAd.loadAd();
        }
    }

    public void showAD(Activity activity, ViewGroup container) {

        if (mATSplashAd == null) {

            init();
        }

        // When the ad is not ready, nothing is shown and no callback is made here. A null activity
        // falls back to the one given at construction.
        if (mATSplashAd.isAdReady()) {

            if (activity == null) {

                mATSplashAd.show(mRef.get(), container);

            } else {

                mATSplashAd.show(activity, container);
            }
        }
    }

    private void init() {
        mATSplashAd = new ATSplashAd(getSafeContext(), "YOUR_SPLASH_PLACEMENT_ID", mATMediationRequestInfo, new ATSplashExListenerWithConfirmInfo() {
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo netWorkConfirmInfo) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onDownloadConfirm(context, entity, netWorkConfirmInfo);
                }
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onDeeplinkCallback(atAdInfo, isSuccess);
                }
            }

            @Override
            public void onAdLoaded() {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAdError(AdError adError) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onNoAdError(adError);
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onAdShow(entity);
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onAdClick(entity);
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {

                if (mSplashListener != null && mNeedCallBack) {

                    mSplashListener.onAdDismiss(entity);
                }
            }
        });
    }

    private Context getSafeContext() {

        return mRef.get();
    }
}
