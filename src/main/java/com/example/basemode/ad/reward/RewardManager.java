/*
 * Drives one rewarded video ad from the ad SDK for a weakly held activity: the constructor builds
 * the ATRewardVideoAd through init, the loadAD overloads request it, and showAD plays it once
 * ready. A single SDK listener set up in init forwards load results to the stored
 * RewardLoadListener and playback events to the stored RewardShowListener. Each call's listener
 * therefore replaces, keeps or clears what an earlier caller set. One loadAD variant lays a
 * loading overlay over the activity's decor view until a load result arrives. Ad clicks are
 * reported to a server, and repeated clicks on the same show id are reported once.
 */
package com.example.basemode.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.example.basemode.ad.utils.LogUtil;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RewardManager {

    private static final String TAG = "RewardManager";
    private ATRewardVideoAd mATRewardVideoAd;
    /**
     * Weak so that a manager kept in the RewardInstance map does not hold the activity. It
     * supplies the context for init and the fallback activity for showAD.
     */
    private WeakReference<Activity> mRef;
    private RewardLoadListener mRewardLoadListener;
    private RewardShowListener mRewardShowListener;
    private LinearLayout mLoadingView;
    /**
     * Show id of the last click that passed checkClick; each new click is compared against it.
     */
    private String mCurrentClickSerial;

    public RewardManager(Activity context) {
        mRef = new WeakReference<>(context);
        init();
    }

    /**
     * ad是否加载完成
     */
    public boolean isADReady() {
        if (mATRewardVideoAd == null) {
            return false;
        }
        // checkAdStatus is queried on each call, so the answer reflects the SDK's state at that
        // moment.
        ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isReady()) {
            return true;
        }

        return false;
    }

    /**
     * ad是否加载中
     */
    public boolean isLoading() {
        if (mATRewardVideoAd == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isLoading()) {
            return true;
        }

        return false;
    }

    /**
     * 加载ad
     */
    public void loadAD() {
        if (mATRewardVideoAd == null) {
            init();
        }

        // This overload always clears the load listener, so a listener left by an earlier loadAD
        // call is not told about this load.
        mRewardLoadListener = null;

        if (!mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.load();
        }
    }

    /**
     * 加载ad
     *
     * @param listener 加载监听
     */
    public void loadAD(RewardLoadListener listener) {
        if (mATRewardVideoAd == null) {
            init();
        }

        // A null listener keeps whatever load listener is already stored, unlike the no-argument
        // overload, which clears it.
        if (listener != null) {
            mRewardLoadListener = listener;
        }

        if (!mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.load();
        } else if (mRewardLoadListener != null) {
            // An ad that is already ready makes no request, so the listener hears of it here.
            mRewardLoadListener.onRewardedVideoAdLoaded();
        }
    }

    /**
     * 加载ad
     *
     * @param activity 上下文
     * @param listener 加载监听
     */
    public void loadAD(Activity activity, RewardLoadListener listener) {

        // The overlay is added before loading. It is removed by the loaded and failed callbacks,
        // or at once when the ad is already ready.
        showLoading(activity);

        if (mATRewardVideoAd == null) {
            init();
        }

        if (listener != null) {
            mRewardLoadListener = listener;
        }

        if (!mATRewardVideoAd.isAdReady()) {
            mATRewardVideoAd.load();
        } else {
            hideLoading();
            if (mRewardLoadListener != null) {
                mRewardLoadListener.onRewardedVideoAdLoaded();
            }
        }
    }

    /**
     * 展示ad
     *
     * @param activity 上下文
     */
    public void showAD(Activity activity) {
        if (mATRewardVideoAd == null) {
            init();
        }

        // Clearing means that playback and reward events of this showing reach no listener. Click
        // reporting in updateSentiment still happens, because it does not depend on the listener.
        mRewardShowListener = null;

        // If the ad is not ready, nothing is shown and no callback is made. A null activity falls
        // back to the activity given at construction.
        if (mATRewardVideoAd.isAdReady()) {

            if (activity == null) {

                mATRewardVideoAd.show(mRef.get());

            } else {

                mATRewardVideoAd.show(activity);
            }
        }
    }

    /**
     * 展示ad
     *
     * @param activity 上下文,为null时使用创建时的activity
     * @param listener 展示广告的监听
     */
    public void showAD(Activity activity, RewardShowListener listener) {
        if (mATRewardVideoAd == null) {
            init();
        }

        // A null listener keeps the earlier show listener, so its callbacks also fire for this
        // showing.
        if (listener != null) {
            mRewardShowListener = listener;
        }

        if (mATRewardVideoAd.isAdReady()) {

            if (activity == null) {

                mATRewardVideoAd.show(mRef.get());

            } else {

                mATRewardVideoAd.show(activity);
            }
        }
    }

    private void init(){
        // The context comes from the weak reference at the moment init runs. Load and show also
        // call init again if the ad object is missing.
        mATRewardVideoAd = new ATRewardVideoAd(getSafeContext(), "YOUR_REWARD_PLACEMENT_ID");

        mATRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                LogUtils.e(TAG, "onDeeplinkCallback");
                if (mRewardShowListener != null) {
                    mRewardShowListener.onDeeplinkCallback(entity, isSuccess);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtils.e(TAG, "onRewardedVideoAdLoaded");

                // Both the loaded and failed callbacks remove the overlay before notifying the
                // listener, so the listener sees the activity without it.
                hideLoading();

                if (mRewardLoadListener != null) {

                    mRewardLoadListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtils.e(TAG, "onRewardedVideoAdFailed");

                hideLoading();

                if (mRewardLoadListener != null) {

                    mRewardLoadListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

                if (mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayStart(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayEnd");
                if (mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayEnd(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayFailed");
                if (mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayFailed(adError, entity);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogUtils.e(TAG, "onRewardedVideoAdClosed");
                if (mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

                if (mRewardShowListener != null) {

                    mRewardShowListener.onRewardedVideoAdPlayClicked(entity);
                }

                // Runs after the listener is notified, and also when no show listener is set.
                updateSentiment(entity);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                LogUtils.e(TAG, "onReward");
                if (mRewardShowListener != null) {
                    mRewardShowListener.onReward(entity);
                }
            }
        });
    }

    /**
     * Inflated once, with the application's inflater so that it holds no activity, and then reused
     * for later activities.
     */
    private void initLoadingView(Activity activity) {
        if (mLoadingView != null) {
            return;
        }

        mLoadingView = (LinearLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_reward_loading, null);
    }

    private void showLoading(Activity activity) {
        LogUtils.e(TAG, "showLoading");
        if (activity == null) {
            return;
        }

        if (mLoadingView == null) {
            LogUtils.e(TAG, "initLoadingView");
            initLoadingView(activity);
        }

        // A view can have only one parent, so the overlay is detached from the previous activity's
        // decor view before being added here. A second showLoading on the same activity likewise
        // avoids adding it twice.
        if (mLoadingView.getParent() != null) {
            //从父view里面移除自己
            LogUtils.e(TAG, "removeView");
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        // Wrapped size with centre gravity places the overlay in the middle of the decor view, at
        // its layout's own size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        LogUtils.e(TAG, "addView");
        decorView.addView(mLoadingView, layoutParams);
    }

    /**
     * Does nothing when the overlay was never inflated or is already detached, so the load
     * callbacks can call it whether or not an overlay was shown.
     */
    private void hideLoading() {
        if (mLoadingView == null) {
            return;
        }

        //从父view里面移除自己
        if (mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
    }

    private void updateSentiment(ATAdInfo entity) {

        if (!checkClick(entity)) {
            return;
        }

        // The report is sent only when the HTTP layer allows this path and the SDK user id is
        // non-empty. Otherwise the click is dropped, though checkClick has already recorded its
        // show id.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/sentimentClick")) {

            return;
        }

        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {

            return;
        }

        // code is added only for a known user, and adclickId only for a non-null entity, though
        // checkClick already guarantees the entity is non-null here.
        Map<String, Object> params = new HashMap<>();

        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {

            params.put("code", userInfo.getCode());
        }

        if (entity != null) {

            params.put("adclickId", entity.getShowId());
        }

        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/hb/sentimentClick", params);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);

        Observable<BaseModel<String>> observable = RtRxOkHttp
                .getApiService(decryptManager)
                .sentimentUpdate(body);

        // Nothing in this method reads the response.
        RtRxOkHttp.getInstance().createRtRx(observable, null, 1);
    }

    /**
     * Returns true only for a click whose non-empty show id differs, ignoring case, from the last
     * recorded one, and then records it. Clicks with show ids A, a, B give true, false, true.
     */
    private boolean checkClick(ATAdInfo value) {

        if (value == null) {

            return false;
        }

        String clickSerial = value.getShowId();

        if (TextUtils.isEmpty(clickSerial)) {

            return false;
        }

        if (TextUtils.isEmpty(mCurrentClickSerial)) {

            mCurrentClickSerial = value.getShowId();

            return true;
        }

        if (!mCurrentClickSerial.equalsIgnoreCase(clickSerial)) {

            mCurrentClickSerial = clickSerial;

            return true;
        }

        return false;
    }

    /**
     * May return null once the activity has been collected, since only a weak reference is kept.
     */
    private Context getSafeContext() {

        return mRef.get();
    }
}
