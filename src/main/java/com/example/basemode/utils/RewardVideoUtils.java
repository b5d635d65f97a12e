/*
 * Loads and shows rewarded video ads per activity class and reports ad events along the way.
 * loadReward creates a RewardManager, starts loading and registers it in the RewardInstance
 * singleton under the activity's canonical class name. showReward later fetches the manager by
 * that same key, so loadReward must run first for that activity class. showReward shows a ready ad
 * at once, or else loads and then shows, and each close starts a fresh load. toastMsg gives
 * feedback through one shared toast.
 */
package com.example.basemode.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardLoadListener;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.ad.reward.RewardShowListener;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.mirenor.mclibrary.views.MyToast;

/**
 * 观看激励视频
 */
public class RewardVideoUtils {

    private static MyToast mToast;

    // 加载激励视频广告
    public static void loadReward(Activity context) {
        final RewardManager rewardManager = new RewardManager(context);
        rewardManager.loadAD();
        // The key is the class name, not the instance, so a second activity of the same class
        // replaces the stored manager.
        RewardInstance.getInstance().putRewardManager(context.getClass().getCanonicalName(), rewardManager);
    }

    // 显示激励视频广告，未就绪时先加载再显示
    public static void showReward(final Activity context) {
        final RewardManager rewardManager = RewardInstance.getInstance().getRewardManager(context.getClass().getCanonicalName());
        if (rewardManager == null) {
            // Nothing was registered for this activity class, so the call does nothing and shows
            // no message.
            return;
        }
        if (rewardManager.isADReady()) {
            rewardManager.showAD(context, new RewardShowListener() {
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // The ready path reports exposure and clicks under "game_activity"; the
                    // load-then-show path below uses "preloading_game_activity", so reports can
                    // tell the two paths apart.
                    DelayedTimeEventReportUtils.adExposedRewardVideoAd(
                            "game_activity", "your_placement_id");
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    // Starts the next load as soon as this ad closes, so a later showReward can
                    // find an ad ready instead of loading on demand.
                    rewardManager.loadAD();
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    // Click reports carry the same label as the exposure report of the same path.
                    DelayedTimeEventReportUtils.adClickOnAd(
                            "game_activity", "your_placement_id");
                }

                @Override
                public void onReward(ATAdInfo entity) {
                }

                @Override
                public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

                }
            });
        } else {
            // Reports the on-demand request before loading; success and failure are reported from
            // the load listener below.
            DelayedTimeEventReportUtils.requestStartRewardVideoAd(
                    "game_activity_start",
                    "your_placement_id"
            );
            rewardManager.loadAD(context, new RewardLoadListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    DelayedTimeEventReportUtils.requestSuccessRewardVideoAd(
                            "game_activity",
                            "your_placement_id"
                    );
                    // Shows straight from the load callback, using the same activity that was
                    // passed to showReward.
                    rewardManager.showAD(context, new RewardShowListener() {
                        @Override
                        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                            DelayedTimeEventReportUtils.adExposedRewardVideoAd(
                                    "preloading_game_activity", "your_placement_id");
                        }

                        @Override
                        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

                        }

                        @Override
                        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {

                        }

                        @Override
                        public void onRewardedVideoAdClosed(ATAdInfo entity) {
                            rewardManager.loadAD();
                        }

                        @Override
                        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                            DelayedTimeEventReportUtils.adClickOnAd(
                                    "preloading_game_activity",
                                    "your_placement_id"
                            );
                        }

                        @Override
                        public void onReward(ATAdInfo entity) {
                        }

                        @Override
                        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

                        }
                    });
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // Only the failure branch gives the user feedback; the error's full info goes
                    // into the failure report.
                    toastMsg("视频获取失败，再试一次", context);
                    DelayedTimeEventReportUtils.requestFailRewardVideoAd(
                            "game_activity_start",
                            "your_placement_id",
                            adError.getFullErrorInfo()
                    );
                }
            });
        }
    }

    /**
     * Empty or null messages are ignored and leave the current toast as it is.
     */
    public static void toastMsg(String msg, Context context) {
        if (!TextUtils.isEmpty(msg)) {
            // A single static toast is shared, so the previous one is hidden before a new one is
            // shown and rapid calls don't stack. It is built on the application context, so the
            // static field keeps no activity alive.
            if (mToast != null) {
                mToast.hide();
            }
            mToast = MyToast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
}
