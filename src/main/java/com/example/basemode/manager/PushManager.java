/*
 * Keeps a list of push messages in memory and as JSON in MMKV. It fetches the list from
 * /play/hb/pushMsgs at most once per fetch interval and carries over each known message's last
 * push time by id. push walks the list and starts the given activity with the message text for the
 * first message that is due. Ten seconds later it reports whether refreshOpenPage was called in
 * the meantime.
 */
package com.example.basemode.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.entity.PushMsgBean;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.reflect.TypeToken;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PushManager {
    /**
     * Cleared by pushCustom just before it starts the activity and set by refreshOpenPage; the
     * delayed check in pushCustom reads it.
     */
    private boolean openActivity = false;
    public static final String KEY_PUSH_MSG = "key_push_msg";
    public static final String KEY_PUSH_FETCH_TIME = "key_push_fetch_time";
    /**
     * In milliseconds: 1800000 is 30 minutes between network fetches.
     */
    public static final int PUSH_FETCH_INTERVAL = 1800000;
    /**
     * Null until loaded from storage or replaced by setPushMsgList(list).
     */
    private List<PushMsgBean> mPushMsgList;
    private PushManager() {

    }

    private static PushManager mInstance;

    public static PushManager getInstance() {
        if (mInstance == null) {
            synchronized (PushManager.class) {
                if (mInstance == null) {
                    mInstance = new PushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Loads from storage only while the list is null; with nothing stored it stays null and the
     * next call tries again.
     */
    public List<PushMsgBean> getPushMsgList() {
        if (mPushMsgList == null) {
            refresh();
        }
        return mPushMsgList;
    }

    /**
     * Writes back in-place changes such as a new last push time; does nothing while no list is
     * loaded.
     */
    public void setPushMsgList() {
        if (mPushMsgList == null) {
            return;
        }
        SpMmkv.put(KEY_PUSH_MSG, GsonUtils.toJson(mPushMsgList));
    }

    /**
     * Replaces the loaded list and the stored JSON.
     */
    public void setPushMsgList(List<PushMsgBean> list) {
        if (list == null) {
            return;
        }
        mPushMsgList = list;
        SpMmkv.put(KEY_PUSH_MSG, GsonUtils.toJson(list));
    }

    public void refreshFromNet() {

        // Checked first, so a call within 30 minutes of the last successful fetch sends nothing.
        if (!checkFetchInterval()) {
            return;
        }

        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/pushMsgs")) {
            return;
        }
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap(
                "/play/hb/pushMsgs");
        // The body and the decryptor come from the same map, and getApiService builds a client
        // bound to that decryptor.
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<List<PushMsgBean>>> pushMsg = RtRxOkHttp.getApiService(decryptManager)
                .pushMsg(body);

        RtRxOkHttp.getInstance().createRtRx(pushMsg, new HttpRxListener<BaseModel<List<PushMsgBean>>>() {

            @Override
            public void httpResponse(BaseModel<List<PushMsgBean>> dataEntities, boolean success, int type) {
                if (dataEntities != null) {
                    if (dataEntities != null && dataEntities.code == 200) {
                        // The fetch time is stored for any code-200 answer, even one with null
                        // data, so that answer also starts the 30-minute wait.
                        SpMmkv.put(KEY_PUSH_FETCH_TIME, System.currentTimeMillis());
                        LogUtils.e("PushManager", "result:" + GsonUtils.toJson(dataEntities));
                        if (dataEntities.data == null) {
                            return;
                        }

                        // May load the stored list; with none stored, the server list is taken as
                        // it is.
                        List<PushMsgBean> oldPushMsg = getPushMsgList();
                        if (oldPushMsg == null) {
                            setPushMsgList(dataEntities.data);
                            return;
                        }

                        // keep the last push time of messages already known
                        for (PushMsgBean pushMsgBean : dataEntities.data) {
                            // Each new message is matched against every old one by id. New ids
                            // keep the last push time from the server data, and with duplicate old
                            // ids the last match wins.
                            int id = pushMsgBean.getId();
                            for (PushMsgBean oldPushMsgBean : oldPushMsg) {
                                if (oldPushMsgBean.getId() == id) {
                                    pushMsgBean.setLastPushTime(oldPushMsgBean.getLastPushTime());
                                }
                            }
                        }
                        // Replaces memory and storage with the server list, so messages the server
                        // no longer sends are dropped.
                        setPushMsgList(dataEntities.data);
                    }
                }

            }
        }, 1);
    }

    public void refreshOpenPage() {
        openActivity = true;
    }

    public void push(Context context, Class<?> tClass) {
        List<PushMsgBean> pushMsgList = getPushMsgList();
        if (pushMsgList == null) {
            return;
        }
        // The scan stops at the first message that is pushed, so one call starts at most one
        // activity.
        for (PushMsgBean pushMsgBean : pushMsgList) {
            if (pushMsgBean == null) {
                continue;
            }
            boolean result = false;
            // Types other than 1 and 2 leave result false, and the scan moves on.
            switch (pushMsgBean.getType()) {
                // push after an interval
                case 1:
                    result = pushInterval(context, tClass, pushMsgBean);
                    if (!result) {
                        continue;
                    }
                    // Only interval messages record a push time, and it is saved at once so the
                    // next call and a later fetch both see it.
                    pushMsgBean.setLastPushTime(System.currentTimeMillis());
                    setPushMsgList();
                    break;
                // push at a fixed hour
                case 2:
                    // Nothing is recorded for hour messages, so every call made during minute 0 of
                    // the matching hour pushes the message again.
                    result = pushTimeHour(context, tClass, pushMsgBean);
                    if (!result) {
                        continue;
                    }
                    break;
            }

            if (result) {
                return;
            }

        }
    }

    private boolean pushInterval(Context context, Class<?> tClass, PushMsgBean pushMsgBean) {
        // A message is due once its interval plus last push time is no later than now. An interval
        // of 3600000 and a last push of 1000 make it due from 3601000; a last push time of 0 makes
        // it due at once.
        if ((pushMsgBean.getIntervalTime() + pushMsgBean.getLastPushTime()) > System.currentTimeMillis()) {
            return false;
        }
        pushCustom(context, tClass, pushMsgBean);
        return true;
    }

    private boolean pushTimeHour(Context context, Class<?> tClass, PushMsgBean pushMsgBean) {
        int nowHour = DateUtils.getCurrentDayHour();
        int nowMinute = DateUtils.getCurrentDayMinute();
        int pushHour = pushMsgBean.getTime();

        LogUtils.e("PushManager", "nowHour:" + nowHour);
        LogUtils.e("PushManager", "nowMinute:" + nowMinute);
        LogUtils.e("PushManager", "pushHour:" + pushHour);
        // Only minute 0 counts, so a time of 20 pushes between 20:00 and 20:00:59 by DateUtils'
        // clock.
        if (nowMinute > 0) {
            return false;
        }
        if (nowHour != pushHour) {
            return false;
        }

        pushCustom(context, tClass, pushMsgBean);
        return true;
    }

    private void pushCustom(Context context, Class<?> tClass, PushMsgBean pushMsgBean) {
        LogUtils.e("PushManager", "pushCustom");
        // Cleared before the activity starts, so only a refreshOpenPage call after this point
        // counts as an opened page.
        openActivity = false;
        LogUtils.e("PushManager", "pushCustom1");
        //跳转消息页面
        Intent intent = new Intent(context, tClass);
        intent.putExtra("push_msg", pushMsgBean.getMsg());
        context.startActivity(intent);
        // Runs on the context's main looper ten seconds later and reports either an opened
        // activity or a notification bar, by the flag at that moment.
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("PushManager", "pushCustom2");
                //推送页面已被打开
                if (openActivity) {
                    DelayedTimeEventReportUtils.notificationActivity();
                    LogUtils.e("PushManager", "启动了页面");
                } else {
                    DelayedTimeEventReportUtils.notificationBar();
                }
            }
        }, 10000L);   //延时运行


    }

    private boolean checkFetchInterval() {
        long fetchTime = SpMmkv.getLong(KEY_PUSH_FETCH_TIME);
        // A stored time of 0 or less counts as never fetched, so a fetch is allowed.
        if (fetchTime <= 0L) {
            return true;
        }
        // For example, after a fetch at 1000, a new fetch is allowed from 1801000 on.
        long diff = fetchTime + PUSH_FETCH_INTERVAL;
        return diff <= System.currentTimeMillis();
    }


    private void refresh() {
        String pushMsgListStr = SpMmkv.getString(KEY_PUSH_MSG);
        if (TextUtils.isEmpty(pushMsgListStr)) {
            return;
        }
        Type type = new TypeToken<List<PushMsgBean>>() {
        }.getType();

        mPushMsgList = GsonUtils.fromJson(pushMsgListStr, type);
    }
}
