/*
 * Reports named analytics events for page views, button taps, advertisement request stages and
 * notifications, each through its own static method. Each method builds an event with
 * EventInfo.genEvent, hands it to the object returned by EventInit.getInstance().getEventCar()
 * through send, and then passes the event name to LogUtils.e with the tag EventReport. Methods
 * without arguments use the one-argument genEvent form. Most methods with arguments first gather
 * them into a new JSONObject and pass its string form as the second genEvent argument, with null
 * as the third. The class keeps no fields, so nothing here ties one call to another or requires
 * calls in a set order.
 */
package com.example.netkreport.eventreport;

import com.mirenor.mclibrary.utils.LogUtils;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields and only static methods, so there is nothing to initialise before calling any
 * of them, and each call fetches the sender through EventInit afresh.
 */
public class DelayedTimeEventReportUtils {

    /**
     * 防护激活
     */
    public static void ProtectActivation(String estimateRatio) {
        // Unlike the from-based methods below, estimateRatio goes to genEvent as the bare string
        // rather than wrapped in a JSON object, so a ratio of 0.8 arrives as 0.8, not as
        // {"estimateRatio":"0.8"}.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_use_protect_activation",estimateRatio,null));
        // The log call comes after send returns, so if send throws, this event leaves no log line.
        LogUtils.e("EventReport", "app_use_protect_activation");
    }

    /**
     * 显示开屏页（冷开屏）
     */
    public static void showSplashPage() {
        // The one-argument genEvent form carries only the event name, so cold and hot splash are
        // told apart solely by the name string: app_show_splash_page here and
        // app_show_hot_splash_page below.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_splash_page"));
        LogUtils.e("EventReport", "app_show_splash_page");
    }

    /**
     * 显示开屏页（热开屏）
     */
    public static void showHotSplashPage() {
        // Nothing in this class detects which start-up path is running; the caller picks between
        // this method and showSplashPage.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_hot_splash_page"));
        LogUtils.e("EventReport", "app_show_hot_splash_page");
    }

    /**
     * 显示新手引导页
     */
    public static void showFirstTimeGuidancePage(String from) {
        // A fresh JSONObject per call keeps the parameters of separate reports apart.
        JSONObject jsonParams = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a null from gives the
            // parameter string {} instead of failing; for from = "splash" the string passed on is
            // {"from":"splash"}.
            jsonParams.put("from", from);
            // toString is taken immediately after the put, so the event gets a finished string
            // rather than the live object. The trailing null is the third genEvent argument in
            // every parameterised method in this class.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_first_time_guidance_page",jsonParams.toString(),null));
            // Because this log call sits inside the try, after send, it runs only when both the
            // put and the send have completed without throwing.
            LogUtils.e("EventReport", "app_show_first_time_guidance_page");
        } catch (JSONException e) {
            // The catch is needed because JSONObject.put declares the checked JSONException. On
            // that path nothing is sent or logged, and the stack trace is printed to standard
            // error.
            e.printStackTrace();
        }
    }

    /**
     * 显示通知页
     */
    public static void showMainMessagePage() {
        // The string literal, not the method name, is what genEvent receives, so renaming a method
        // changes nothing that is reported, while editing a literal does.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_main_message_page"));
        LogUtils.e("EventReport", "app_show_main_message_page");
    }

    /**
     * 显示答题页
     */
    public static void showMainAnswerPage() {
        // Reports only that the answer page was shown; it carries no question or progress data.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_main_answer_page"));
        LogUtils.e("EventReport", "app_show_main_answer_page");
    }

    /**
     * 显示我的页
     */
    public static void showMainMinePage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_main_mine_page"));
        LogUtils.e("EventReport", "app_show_main_mine_page");
    }

    /**
     * 显示隐私政策页
     */
    public static void showPrivatePolicyPage() {
        // The method name says Private while the reported literal says privacy, so searches for
        // this event must use app_show_privacy_policy_page.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_privacy_policy_page"));
        LogUtils.e("EventReport", "app_show_privacy_policy_page");
    }

    /**
     * 显示用户协议页
     */
    public static void showUserAgreementPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_user_agreement_page"));
        LogUtils.e("EventReport", "app_show_user_agreement_page");
    }

    /**
     * 显示亲友页
     */
    public static void showFamilyGroupPage() {
        // The family group and local group pages (next method) report separate events with no
        // shared parameter, so each page needs its own call.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_family_group_page"));
        LogUtils.e("EventReport", "app_show_family_group_page");
    }

    /**
     * 显示同城页
     */
    public static void showLocalGroupPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_local_group_page"));
        LogUtils.e("EventReport", "app_show_local_group_page");
    }

    /**
     * 显示系统消息页
     */
    public static void showSystemMessagePage() {
        // The system message page has its own event name, separate from app_show_main_message_page
        // reported by showMainMessagePage.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_system_message_page"));
        LogUtils.e("EventReport", "app_show_system_message_page");
    }

    /**
     * 显示人气页
     */
    public static void showPopularityPage(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            // Same single-key layout as showFirstTimeGuidancePage: from is stored exactly as
            // given, and a null from is dropped by put, leaving {}.
            jsonParams.put("from", from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_popularity_page",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_show_popularity_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示提现页面
     */
    public static void showWithdrawalPage(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            // from is not checked against any fixed set of sources, so whatever label the caller
            // supplies reaches the event unchanged.
            jsonParams.put("from", from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_withdrawal_page",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_show_withdrawal_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提现规则页面
     */
    public static void showWithdrawalRulePage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_withdrawal_rule_page"));
        LogUtils.e("EventReport", "app_show_withdrawal_rule_page");
    }

    /**
     * 点击提现按钮
     */
    public static void clickWithdrawalBtn() {
        // The withdrawal button event carries no amount or source; only the event name is
        // reported.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_withdrawal_btn"));
        LogUtils.e("EventReport", "app_click_withdrawal_btn");
    }

    /**
     * 显示人气排行页
     */
    public static void showPopularityRankingPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_popularity_ranking_page"));
        // The ranking page is a separate event from app_show_popularity_page and, unlike that one,
        // takes no from value.
        LogUtils.e("EventReport", "app_show_popularity_ranking_page");
    }

    /**
     * 显示提现记录页
     */
    public static void showWithdrawalRecordPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_withdrawal_record_page"));
        LogUtils.e("EventReport", "app_show_withdrawal_record_page");
    }

    /**
     * 显示金宝箱页
     */
    public static void showPiggyBankPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_piggy_bank_page"));
        LogUtils.e("EventReport", "app_show_piggy_bank_page");
    }

    /**
     * 点击金宝箱记录按钮
     */
    public static void clickPiggyBankBtn() {
        // The method name omits Record, but the reported literal is
        // app_click_piggy_bank_record_btn.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_piggy_bank_record_btn"));
        LogUtils.e("EventReport", "app_click_piggy_bank_record_btn");
    }

    /**
     * 显示领取红包页面
     */
    public static void showReceiveRedPackage(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            // For from = "answer" the parameter string is {"from":"answer"}.
            jsonParams.put("from", from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_receive_red_package",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_show_receive_red_package");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击开红包按钮
     */
    public static void clickOpenRedPackageBtn() {
        // The reported name is app_click_open_red_package, without the _btn suffix that most other
        // button events here carry.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_open_red_package"));
        LogUtils.e("EventReport", "app_click_open_red_package");
    }

    /**
     * 点击发送消息按钮
     */
    public static void clickSendMessageBtn(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("from", from);
            // The reported name inserts user_ after click, app_click_user_send_message_btn, which
            // differs from the method name.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_user_send_message_btn",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_click_user_send_message_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示答题规则页面
     */
    public static void showAnswerRulePage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_answer_rule_page"));
        LogUtils.e("EventReport", "app_show_answer_rule_page");
    }

    /**
     * 显示答题奖励规则页面
     */
    public static void showAnswerRewardRulePage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_answer_reward_rule_page"));
        LogUtils.e("EventReport", "app_show_answer_reward_rule_page");
    }

    /**
     * 显示开始答题页面
     */
    public static void showStartAnswerPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_start_answer_page"));
        LogUtils.e("EventReport", "app_show_start_answer_page");
    }

    /**
     * 显示上期中奖
     */
    public static void showAnswerLastWinningPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_answer_last_winning_page"));
        // The reported name ends in _page although the method reports the last-winning view.
        LogUtils.e("EventReport", "app_show_answer_last_winning_page");
    }

    /**
     * 点击继续答题按钮
     */
    public static void clickContinueAnswerPage() {
        // Despite Page in the method name, the reported event is app_click_continue_answer_btn.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_continue_answer_btn"));
        LogUtils.e("EventReport", "app_click_continue_answer_btn");
    }

    /**
     * 点击领取体力
     */
    public static void clickReceivePhysicalPowerPage(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("from", from);
            // Here too the method name ends in Page, but the reported event ends in _btn. The from
            // value is the only parameter.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_receive_physical_power_btn",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_click_receive_physical_power_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示注销页面
     */
    public static void showCancellationPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_cancellation_page"));
        LogUtils.e("EventReport", "app_show_cancellation_page");
    }

    /**
     * 点击音效开关按钮
     * @param soundSwitch  开关状态
     */
    public static void clickSoundSwitchBtn(boolean soundSwitch) {
        JSONObject jsonParams = new JSONObject();
        try {
            // soundSwitch is stored as a JSON boolean, not a string, so clickSoundSwitchBtn(true)
            // yields {"soundSwitch":true}. A primitive boolean has no null case, so this key is
            // always present.
            jsonParams.put("soundSwitch", soundSwitch);
            // The reported name has no _btn suffix, even though the method name ends in Btn.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_sound_switch",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_click_sound_switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示分享页面
     * @param from  页面
     */
    public static void showSharePage(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("from", from);
            // The share page and the share button (next method) both carry a from key, so the two
            // events can be matched by source.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_share_page",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_show_share_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击分享按钮
     * @param from  页面来源
     */
    public static void clickShareBtn(String from) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("from", from);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_share_btn",jsonParams.toString(),null));
            LogUtils.e("EventReport", "app_click_share_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击取消分享按钮
     */
    public static void clickCancelShareBtn() {
        // Cancelling a share reports no from value, so it cannot be matched to a source the way
        // the two share events above can.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_cancel_share_btn"));
        LogUtils.e("EventReport", "app_click_cancel_share_btn");
    }

    /**
     * 开始请求原生广告
     * @param adFrom    广告来源
     * @param adId      原生广告ID
     */
    public static void requestStartNativeAd(String adFrom, String adId) {
        // Each of the six ad types below, native, feed, plug screen, full video, splash and reward
        // video, has four methods: request start, request success, request fail and exposure. All
        // of them take adFrom and adId.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            // adId is put after adFrom; if either is null, put drops that key, so the parameter
            // string may hold one key or none.
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_native_ad",jsonParams.toString(),null));
            // The log text joins adFrom and adId by string concatenation, so a null value shows as
            // the word null in the log while being absent from the JSON.
            LogUtils.e("EventReport", "ad_request_start_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求原生广告成功
     * @param adFrom    广告来源
     * @param adId      原生广告ID
     */
    public static void requestSuccessNativeAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_native_ad",jsonParams.toString(),null));
            // The success event repeats the same adFrom and adId pair as the start event, so the
            // two reports can be matched by those values.
            LogUtils.e("EventReport", "ad_request_success_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报原生广告曝光
     * @param adFrom    广告来源
     * @param adId      原生广告ID
     */
    public static void adExposedNativeAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Exposure names put the ad type first and exposure last, ad_native_ad_exposure,
            // whereas request events put the stage first.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_native_ad_exposure", jsonParams.toString(), null));
            LogUtils.e("EventReport", "ad_native_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求原生广告失败
     * @param adFrom    广告来源
     * @param adId      广告ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailNativeAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // adError joins the same JSON object, so for adFrom home, adId 123 and adError timeout
            // the string holds exactly those three pairs.
            jsonParams.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_native_ad",jsonParams.toString(),null));
            // The first log line omits adError; the error text gets its own LogUtils.e call on the
            // next line, so each failure report produces two entries under the EventReport tag.
            LogUtils.e("EventReport", "ad_request_fail_native_ad  广告来源：" + adFrom + "  广告ID" + adId);
            LogUtils.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求信息流广告
     * @param adFrom    广告来源
     * @param adId      信息流广告ID
     */
    public static void requestStartFeedAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Feed ads use the same key names as native ads; only the event names differ, with
            // feed in place of native.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_feed_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_start_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息流请求广告成功
     * @param adFrom    广告来源
     * @param adId      信息流广告ID
     */
    public static void requestSuccessFeedAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_feed_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_success_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息流请求广告失败
     * @param adFrom    广告来源
     * @param adId      信息流广告ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailFeedAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            jsonParams.put("adError", adError);
            // As with native ads, a null adError is dropped from the JSON but still appears as
            // null in the second log line.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_feed_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_fail_feed_ad  广告来源：" + adFrom + "  广告ID" + adId);
            LogUtils.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报信息流广告曝光
     * @param adFrom    广告来源
     * @param adId      信息流广告ID
     */
    public static void adExposedFeedAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Reported as ad_feed_ad_exposure. No exposure count or duration is attached, only the
            // source and id.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_feed_ad_exposure",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_feed_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求插屏广告
     * @param adFrom    广告来源
     * @param adId      插屏广告ID
     */
    public static void requestStartPlugScreenAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // The literal uses plug_screen for this ad type, matching the PlugScreen part of the
            // method names.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_plug_screen_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_start_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏请求广告成功
     * @param adFrom    广告来源
     * @param adId      插屏广告ID
     */
    public static void requestSuccessPlugScreenAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_plug_screen_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_success_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏请求广告失败
     * @param adFrom    广告来源
     * @param adId      插屏广告ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailPlugScreenAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            jsonParams.put("adError", adError);
            // Same three-key payload as the other failure methods; adError is passed through as
            // given, without trimming or mapping.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_plug_screen_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_fail_plug_screen_ad  广告来源：" + adFrom + "  广告ID" + adId);
            LogUtils.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报插屏广告曝光
     * @param adFrom    广告来源
     * @param adId      插屏广告ID
     */
    public static void adExposedPlugScreenAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // The plug-screen exposure event follows the type-then-exposure naming used for native
            // and feed ads.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_plug_screen_ad_exposure",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_plug_screen_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求全屏视频
     * @param adFrom    广告来源
     * @param adId      全屏视频ID
     */
    public static void requestStartFullVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Full video events use full_video in their literals; start, success, fail and
            // exposure differ only in the stage word.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_full_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_start_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏视频请求广告成功
     * @param adFrom    广告来源
     * @param adId      全屏视频ID
     */
    public static void requestSuccessFullVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_full_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_success_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏视频请求广告失败
     * @param adFrom    广告来源
     * @param adId      全屏视频ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailFullVideoAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            jsonParams.put("adError", adError);
            // Failure layout matches the other ad types: adFrom, adId and adError in one JSON
            // string, then two log lines.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_full_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_fail_full_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
            LogUtils.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报全屏视频广告曝光
     * @param adFrom    广告来源
     * @param adId      全屏视频广告ID
     */
    public static void adExposedFullVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Exposure for full video carries only adFrom and adId, like the other exposure
            // events.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_full_video_ad_exposure",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_full_video_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求开屏广告
     * @param adFrom    广告来源
     * @param adId      开屏广告ID
     */
    public static void requestStartSplashAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Splash ad events are separate from app_show_splash_page and
            // app_show_hot_splash_page, which carry no ad fields.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_splash_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_start_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏请求广告成功
     * @param adFrom    广告来源
     * @param adId      开屏广告ID
     */
    public static void requestSuccessSplashAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_splash_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_success_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏请求广告失败
     * @param adFrom    广告来源
     * @param adId      开屏广告ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailSplashAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            jsonParams.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_splash_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_fail_splash_ad  广告来源：" + adFrom + "  广告ID" + adId);
            // Unlike the other failure methods, this error log line has no leading spaces.
            LogUtils.e("EventReport", "错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报开屏广告曝光
     * @param adFrom    广告来源
     * @param adId      开屏广告ID
     */
    public static void adExposedSplashAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Splash exposure is reported under ad_splash_ad_exposure with the same two keys as
            // the other exposure events.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_splash_ad_exposure",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_splash_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求激励视频广告
     * @param adFrom    广告来源
     * @param adId      激励视频广告ID
     */
    public static void requestStartRewardVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Reward video events use reward_video in their literals and follow the same start,
            // success, fail and exposure pattern.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_reward_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_start_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频请求广告成功
     * @param adFrom    广告来源
     * @param adId      激励视频广告ID
     */
    public static void requestSuccessRewardVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_reward_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_success_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频请求广告失败
     * @param adFrom    广告来源
     * @param adId      激励视频广告ID
     * @param adError   广告请求失败返回的错误原因
     */
    public static void requestFailRewardVideoAd(String adFrom, String adId, String adError) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            jsonParams.put("adError", adError);
            // On failure the reward video error string goes into the JSON unchanged, the same as
            // for the other ad types.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_reward_video_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_request_fail_reward_video_ad  广告来源：" + adFrom + "  广告ID" + adId);
            LogUtils.e("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报激励视频广告曝光
     * @param adFrom    广告来源
     * @param adId      激励视频广告ID
     */
    public static void adExposedRewardVideoAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // The exposure event here is ad_reward_video_ad_exposure; it carries only adFrom and
            // adId.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_reward_video_ad_exposure",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_reward_video_ad_exposure  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击广告
     * @param adFrom    广告来源
     * @param adId      广告ID
     */
    public static void adClickOnAd(String adFrom, String adId) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("adFrom", adFrom);
            jsonParams.put("adId", adId);
            // Click reporting is shared by all ad types: every click uses the single name
            // ad_click_on_ad, so only adFrom and adId tell clicks on different ads apart.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_click_on_ad",jsonParams.toString(),null));
            LogUtils.e("EventReport", "ad_click_on_ad  广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 弹窗通知
     */
    public static void notificationActivity() {
        // The push_ prefix separates notification events from the app_ and ad_ groups above.
        // Neither notification method takes parameters.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("push_notice_activity"));
        LogUtils.e("EventReport", "push_notice_activity");
    }

    /**
     * 通知栏通知
     */
    public static void notificationBar() {
        // The notification bar and the pop-up notification report distinct names, so a caller must
        // pick the method that matches where the notice appeared.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("push_notice_bar"));
        LogUtils.e("EventReport", "push_notice_bar");
    }

}
