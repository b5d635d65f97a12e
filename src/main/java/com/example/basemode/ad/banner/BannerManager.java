/*
 * Owns one banner ad view for the bottom-banner placement, tied weakly to the activity that
 * created it. The constructor builds the view, attachView moves it into a container, showAD starts
 * a load, and isADReady and isLoading read the view's status. SDK events reach the outside
 * listener only when one is set and the last showAD call asked for callbacks. Clicks are also
 * reported to the event reporter in every case.
 */
package com.example.basemode.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.utils.LogUtil;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;

import java.lang.ref.WeakReference;

public class BannerManager {

    private static final String TAG = "BannerManager";

    /**
     * The weak reference lets the stored manager release a finished activity; get() returns null
     * once that activity has been collected.
     */
    private WeakReference<Activity> mRef;
    private ATBannerView mATBannerView;
    private BannerListener mBannerListener;
    /**
     * False until showAD sets it, so events that arrive before the first showAD are not forwarded.
     */
    private boolean mNeedCallBack;

    public BannerManager(Activity activity) {
        mRef = new WeakReference<>(activity);
        init();
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }


    public void attachView(FrameLayout bannerContainer) {
        // A view can have only one parent, and adding it to a second one throws, so it is first
        // taken out of wherever it is. A null container leaves it detached.
        if(mATBannerView.getParent() != null) {
            ((ViewGroup)mATBannerView.getParent()).removeView(mATBannerView);
        }

        if(bannerContainer != null) {
            // The banner takes the full container width, with its height set by its own content.
            bannerContainer.addView(mATBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void detachView(FrameLayout bannerContainer) {
        if(bannerContainer != null) {
            bannerContainer.removeView(mATBannerView);
        }
    }

    public boolean isADReady() {
        // Both status checks answer false when no view exists, and both log the status each time
        // they run.
        if (mATBannerView == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATBannerView.checkAdStatus();
        LogUtil.e(TAG,"atAdStatusInfo:"+ atAdStatusInfo.toString());
        if (atAdStatusInfo.isReady()) {
            return true;
        }
        return false;
    }

    public boolean isLoading() {
        if (mATBannerView == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATBannerView.checkAdStatus();
        LogUtil.e(TAG,"atAdStatusInfo:"+ atAdStatusInfo.toString());
        if (atAdStatusInfo.isLoading()) {
            return true;
        }
        return false;
    }

    public void showAD(boolean needCallBack) {
        mNeedCallBack = needCallBack;
        // Recreates the view if it was cleared, then asks it to load; the load result arrives
        // through the listener set in init.
        if (mATBannerView == null) {
            init();
        }
        mATBannerView.loadAd();
    }

    private int dip2px(float dpValue) {
        final float scale = getSafeContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5, plus 0.5 gives 138.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        // Built on the weakly held activity's application context, so the view this manager keeps
        // holds no activity. A new view is created whenever init runs, which includes showAD
        // after the view was cleared.
        mATBannerView = new ATBannerView(getSafeContext().getApplicationContext());
        mATBannerView.setPlacementId(AdConstant.PROD_BANNER_AL);
        mATBannerView.setBannerAdListener(new BannerListener() {
            @Override
            public void onBannerLoaded() {
                // Every event uses the same guard: a listener must be set and mNeedCallBack must
                // be true.
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerLoaded();
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerFailed(adError);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtil.e(TAG,"atAdStatusInfo:"+ "onBannerClicked");
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerClicked(atAdInfo);
                }

                // The click is reported whether or not callbacks are forwarded, always with a
                // fixed label and the banner placement.
                DelayedTimeEventReportUtils.adClickOnAd("bottom_banner_view",AdConstant.PROD_BANNER_AL);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerShow(atAdInfo);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerClose(atAdInfo);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerAutoRefreshed(atAdInfo);
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerAutoRefreshFail(adError);
                }
            }
        });
    }

    private Context getSafeContext() {
        return mRef.get();
    }

}
