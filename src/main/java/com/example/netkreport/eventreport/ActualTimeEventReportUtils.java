/*
 * Reports app activation telemetry events and keeps each one-shot report from being sent twice,
 * using timestamps and done flags persisted in SpMmkv. setActivationEventTime records the
 * first-activation time and, on one later qualifying day, the second-stay time. firstActivation
 * and retentionActivation report those times only while the current time is before the cutoff from
 * DateUtils.getSpecifiedDayWeek, and they persist a done flag on success. Static booleans stop a
 * second call while a send is in flight, and the retention and daily sends are delayed by a random
 * amount under one minute on the caller's Looper. coldStartApp sends on every call, while
 * todayProtectActivation sends only once the stored daily time has passed.
 */
package com.example.netkreport.eventreport;

import android.os.Handler;
import android.os.Looper;

import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActualTimeEventReportUtils {

    /**
     * In-memory guard, true from just before the send until either callback runs; it is not
     * persisted, so every new process starts with it false.
     */
    private static boolean firstActivation = false;
    private static boolean retentionActivation = false;

    public static void firstActivation() {
        // This persisted flag becomes true only in onSuccess, so once the event is delivered every
        // later call returns here.
        boolean isFirstActivationEvent = SpMmkv.getBoolean("is_first_activation_event", false);
        LogUtils.e("Activation", "首次激活是否上报" + isFirstActivationEvent);
        LogUtils.e("Activation", "首次激活是否正在上报" + firstActivation);
        if (isFirstActivationEvent) {
            return;
        }
        if (firstActivation) {
            return;
        }
        long firstActivationTime = SpMmkv.getLong("sp_first_activation_time", 0);//获取首次激活时间
        LogUtils.e("Activation", "首次激活时间" + firstActivationTime);
        // A stored time of zero or less means setActivationEventTime has not yet recorded one, so
        // there is nothing to report.
        if (firstActivationTime <= 0) {
            return;
        }
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(firstActivationTime);//上报有效截止时间
        LogUtils.e("Activation", "首次激活上报有效时间：" + specifiedDayWeek);
        // After the cutoff passes, nothing is sent and the done flag is never set, so every later
        // call ends at this check.
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            LogUtils.e("Activation", "首次激活上报有效时间内");
            JSONObject object = new JSONObject();
            try {
                object.put("firstActivationTime", firstActivationTime);
                // The guard is set only after object.put, so a JSONException leaves it false and a
                // later call can try again.
                firstActivation = true;
                EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_FIRST_ACTIVATION, object.toString(), new EventListener() {
                    @Override
                    public void onSuccess(String msg) {
                        SpMmkv.put("is_first_activation_event", true);
                        LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + msg);
                        firstActivation = false;
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the done flag is written as false and the guard is cleared,
                        // so the next call retries the report.
                        SpMmkv.put("is_first_activation_event", false);
                        firstActivation = false;
                        LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_FIRST_ACTIVATION + msg + "失败");
                    }
                }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void retentionActivation() {
        boolean isRetentionActivation = SpMmkv.getBoolean("sp_second_stay_activation_event", false);
        LogUtils.e("Activation", "次留是否上报" + isRetentionActivation);
        LogUtils.e("Activation", "次留是否正在上报" + retentionActivation);
        if (isRetentionActivation) {
            return;
        }
        if (retentionActivation) {
            return;
        }
        long secondStayActivationTime = SpMmkv.getLong("sp_second_stay_activation_time", 0);//获取次留激活时间
        LogUtils.e("Activation", "次留激活时间" + secondStayActivationTime);
        if (secondStayActivationTime <= 0) {
            return;
        }
        long specifiedDayWeek = DateUtils.getSpecifiedDayWeek(secondStayActivationTime);//上报有效截止时间
        LogUtils.e("Activation", "次留激活上报有效时间：" + specifiedDayWeek);
        if (specifiedDayWeek > DateUtils.getDateTimeLong()) {
            // nextInt(60 * 1000) gives 0 to 59999 ms; for example, 30000 delays the send by half a
            // minute.
            int interval = new Random().nextInt(60 * 1000);//生成1分钟内随机数
            // The in-flight flag is set when the send is scheduled, so a second call before the
            // delayed task runs schedules nothing.
            retentionActivation = true;
            // Looper.myLooper() is null on a thread without a Looper, so this method must be
            // called from one that has one, such as the main thread.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("Activation", "次留激活上报有效时间内");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("secondStayActivationTime", secondStayActivationTime);
                        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION, object.toString(), new EventListener() {
                            @Override
                            public void onSuccess(String msg) {
                                SpMmkv.put("sp_second_stay_activation_event", true);
                                retentionActivation = false;
                                LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + msg);
                            }

                            @Override
                            public void onFail(String msg) {
                                // As with the first-activation report, a failure clears the guard
                                // and leaves the done flag false so that a later call retries.
                                SpMmkv.put("sp_second_stay_activation_event", false);
                                retentionActivation = false;
                                LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION + "失败==" + msg);
                            }
                        }));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, interval);
        }
    }

    /**
     * 冷启动
     */
    public static void coldStartApp() {
        // This send has no payload and no stored state, so every call sends the event.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_COLD_START, new EventListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + msg);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_COLD_START + msg + "失败");
            }
        }));
    }

    /**
     * 当日激活
     */
    public static void todayProtectActivation() {
        // The default of 0 is always in the past, so the first call on a fresh install qualifies.
        long todayColdTime = SpMmkv.getLong("sp_today_cold_time", 0);
        LogUtils.e("EventTimeReport", "当日日活时间：" + todayColdTime);
        if (todayColdTime < DateUtils.getDateTimeLong()) {
            int interval = new Random().nextInt(60 * 1000);//生成1分钟内随机数
            // There is no in-flight guard here, so each call made while the stored time is in the
            // past schedules its own delayed send.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventInit.getInstance().getEventCar().send(EventInfo.genEvent(BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION, new EventListener() {
                        @Override
                        public void onSuccess(String msg) {
                            LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + msg);
                            // Stores the value from DateUtils.getNow23HTimeLong, so later calls
                            // skip until the current time exceeds it.
                            SpMmkv.put("sp_today_cold_time", DateUtils.getNow23HTimeLong());
                        }

                        @Override
                        public void onFail(String msg) {
                            // Nothing is stored on failure, so the stored time stays in the past
                            // and the next call sends again.
                            LogUtils.e("EventReport", BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION + msg);
                        }
                    }));
                }
            }, interval);
        }
    }

    /**
     * 设置首次、次留激活时间
     */
    public static void setActivationEventTime() {
        long firstActivationTime = SpMmkv.getLong("sp_first_activation_time", 0);
        long secondStayTime = SpMmkv.getLong("sp_second_stay_activation_time", 0);
        LogUtils.e("Activation", "首次激活日期" + firstActivationTime);
        LogUtils.e("Activation", "次留激活日期" + secondStayTime);
        // The first call only stores the current time, and the second-stay time is not considered
        // until a later call.
        if (firstActivationTime <= 0) {
            SpMmkv.put("sp_first_activation_time", DateUtils.getDateTimeLong());
        } else {
            String firstDate = DateUtils.stampToDate(firstActivationTime, DateUtils.FORMAT_Y_M_D);//首次激活日期
            String secondDate = DateUtils.getSpecifiedDayAfter(firstDate);//次留激活日期
            LogUtils.e("Activation", "次留激活日期" + firstDate);
            LogUtils.e("Activation", "次留有效日期" + secondDate);
            // The second-stay time is written only once, and only on a call made when today's date
            // string equals secondDate. If the app is not opened on that day, it is never stored
            // and retentionActivation never sends.
            if (secondStayTime <= 0 && secondDate.equals(DateUtils.getTimeToday())) {
                SpMmkv.put("sp_second_stay_activation_time", DateUtils.getDateTimeLong());
            }
        }
    }
}
