/*
 * Loads one native ad and renders it into a FrameLayout supplied by the caller, for an Activity
 * held weakly. The constructor calls init(0), which creates the ATNative for a fixed placement
 * constant with a listener. That listener reports a successful load to the owner's callback and,
 * only for init(1), shows the ad at once. loadNativeAd sends size extras and requests an ad;
 * showAD either shows the fetched ad or, when no ATNative exists, builds one that shows after
 * loading. showNativeAd attaches the SDK listeners, and its renderer swaps the ad view into
 * adContainer, which the close button empties and hides.
 */
package com.example.basemode.ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.a;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeManager {
    private final static String TAG = "NativeManager";
    private WeakReference<Activity> mRef;

    /**
     * Replaced whenever init runs; only an ATNative created by init(1) shows itself on load.
     */
    private ATNative atNative;
    //是否回调父级
    private boolean mNeedCallBack;


    /**
     * Created once, on the first init, and kept across later inits. Before each render it is
     * cleared and then passed to renderAdView and prepare.
     */
    private ATNativeAdView anyThinkNativeAdView;
    private NativeAd mNativeAd;
    /**
     * Computed by loadNativeAd and passed to the SDK as size extras.
     */
    private int adViewWidth;
    private int adViewHeight;

    private NativeAdCallback nativeAdCallback;

    private FrameLayout adContainer;

    /**
     * init(0) only creates the ad object without requesting anything, so loadNativeAd must be
     * called to fetch an ad.
     */
    public NativeManager(Activity activity, FrameLayout adContainer, NativeAdCallback callBack) {
        mRef = new WeakReference<>(activity);
        this.adContainer = adContainer;
        this.nativeAdCallback = callBack;

        init(0);
    }

    /**
     * 广告是否准备好
     *
     * @return
     */
    public boolean isADReady() {
        // Never creates the ad object; the status is logged on each call.
        if (null == atNative)
            return false;
        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isReady())
            return true;
        return false;
    }

    /**
     * Reads the same SDK status as isADReady, but reports whether a load is still in progress.
     */
    public boolean isLoading() {
        if (null == atNative) {
            return false;
        }

        ATAdStatusInfo atAdStatusInfo = atNative.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isLoading()) {
            return true;
        }
        return false;
    }

    /**
     * 展示
     */
    public void showAD(boolean isNeedCallBack) {
        this.mNeedCallBack = isNeedCallBack;
        // Without an ad object, one is built that shows after its next successful load; otherwise
        // the currently fetched ad is shown, or nothing if none is available.
        if (null == atNative) {
            init(1);
        } else {
            showNativeAd();
        }
    }

    /**
     * Converts dp to px as density times dp plus 0.5, truncated to int, which rounds half up; for
     * example, 20 dp at density 2.625 is 52.5 + 0.5, which gives 53. It needs the Activity to be
     * reachable, since getSafeContext otherwise returns null.
     */
    private int dip2px(float f) {
        return (int) ((f * getSafeContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    // showOnLoad为1时，加载成功后立即展示
    private void init(int showOnLoad) {
        atNative = new ATNative(getSafeContext(), AdConstant.PROD_TEMPLATE_AL,
                new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                        Log.e(TAG, "onNativeAdLoaded");
                            // The owner hears of the load before any immediate show that init(1)
                            // requested.
                            nativeAdCallback.onNativeAdLoaded();
                        if (showOnLoad == 1) {
                            showNativeAd();
                        }
                    }
                    @Override
                    public void onNativeAdLoadFail(AdError adError) {
                    }
                });


        // The check keeps the existing ad view when init runs again.
        if (null == anyThinkNativeAdView) {
            anyThinkNativeAdView = new ATNativeAdView(getSafeContext());
        }

    }

    public void loadNativeAd() {
        if (atNative != null) {

            // At 1080 px width and density 3, dp20 is 60. The width becomes 1080 - 120 = 960, and
            // the height becomes 780 - 120 = 660.
            int dp20 = dip2px(20);
            adViewWidth = getSafeContext().getResources().getDisplayMetrics().widthPixels - (2 * dp20);
            adViewHeight = dip2px(260) - (2 * dp20);

            Map<String, Object> extras = new HashMap<>();
            extras.put("key_width", adViewWidth);
            extras.put("key_height", adViewHeight);
            // The extras are set before makeAdRequest so that they apply to this request.
            atNative.setLocalExtra(extras);

            // The outcome arrives in the network listener that init attached.
            atNative.makeAdRequest();
        }
    }

    public void showNativeAd() {
        if (atNative == null) {
            return;
        }

        // A null here means no ad has been fetched, and the method then does nothing.
        NativeAd nativeAd = atNative.getNativeAd();

        if (nativeAd != null) {
            if (anyThinkNativeAdView != null) {
                // Clears what an earlier render put into the shared ad view.
                anyThinkNativeAdView.removeAllViews();
            }
            mNativeAd = nativeAd;
            // These events are only logged; they are not passed to the owner's NativeAdCallback.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });

            // The close button detaches the ad view, then empties adContainer and sets it to GONE
            // so it takes no layout space.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    if (null != view.getParent()) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    //视图移除后，清空并隐藏外部容器
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            });

            // createView supplies a new FrameLayout for each render, and renderAdView then fills
            // it.
            mNativeAd.renderAdView(anyThinkNativeAdView, new ATNativeAdRenderer<a>() {
                @Override
                public View createView(Context context, int networkFirmId) {
                    Log.e(TAG, "createView");
                    return new FrameLayout(getSafeContext());
                }


                @Override
                public void renderAdView(View view, a nativeAdRendererInfo) {

                    View adMediaView = nativeAdRendererInfo.getAdMediaView();
                    // Only express ads are placed in adContainer; for any other kind this renderer
                    // adds nothing.
                    if (nativeAdRendererInfo.isNativeExpress()) {
                        // A view can have only one parent, so addView would throw
                        // IllegalStateException if the media view were still attached elsewhere.
                        if (null != adMediaView.getParent()) {
                            ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                        }
                        FrameLayout container = (FrameLayout) view;
                        container.addView(adMediaView);

                        // The same detach is needed for the container before adContainer can take
                        // it.
                        if (null != container.getParent()) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }

                        // Full container width, with height taken from the ad content, in place
                        // of an earlier ad's container.
                        adContainer.removeAllViews();
                        adContainer.addView(container, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        // Makes both views visible, undoing the GONE that an earlier close set on
                        // adContainer.
                        anyThinkNativeAdView.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

            //准备好上面的view之后 把他传给sdk
            mNativeAd.prepare(anyThinkNativeAdView);


        }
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
