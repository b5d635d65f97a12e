/*
 * Exercises user data, push messages and BaseApi calls end to end against StubServer. Requests are
 * built as play builds them, with a request map, its DecryptManager and a body, and run through
 * RtRxOkHttp.createRtRx; call returns the first data, success and type the listener hears. Push
 * tests drive PushManager from an AppActivity and read the intents it starts, while the reports it
 * sends are read back from /event/delay by delayedEvents.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.activity.MineActivity;
import com.example.basemode.entity.PushMsgBean;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.BaseApi;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.PushManager;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.NetConfig;
import com.example.netkreport.http.ResponseDecryptInterceptor;
import com.example.netkreport.http.TokenIntercetor;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mirenor.mclibrary.utils.SpMmkv;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stub.server.StubServer;

/** Jobs 16, 17 and 20: user data, push messages and every BaseApi call through RtRxOkHttp. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest extends AppHarness {

    private static final String FIRST_PUSH = "你的餐厅有新客人到了，快回来看看吧";

    @Test
    @Config(application = AppHarness.Consented.class)
    public void userDataRefreshCopiesTheServersNumbersOnlyOnCode200() {
        Map<String, Object> code = new HashMap<>();
        code.put("code", "wx-code-user");
        // The created user is stored locally so refreshFromNet has its openid to send.
        BaseModel<UserInfo> login = (BaseModel<UserInfo>) call(play("/play/login", code), 1)[0];
        // codeURL is cleared so the later equality shows the refresh copied it from the server.
        login.data.setCodeURL("");
        UserManager users = UserManager.getInstance();
        users.setUserInfo(login.data);
        users.setCoin(7);
        // setMoney takes hundredths: 1234 reads back as 12.34.
        users.setMoney(1234);
        assertEquals("12.34", users.getMoney());
        Map<String, Object> click = new HashMap<>();
        click.put("adclickId", "show-1");
        assertEquals("ok", ((BaseModel<?>) call(play("/play/hb/sentimentClick", click), 2)[0]).data);

        List<BaseModel<UserInfo>> heard = new ArrayList<>();
        HttpRxListener<BaseModel<UserInfo>> listener = (data, success, type) -> heard.add(data);
        users.refreshFromNet(listener);
        await(() -> !heard.isEmpty());
        // The refreshed coin 0, sentiment 1 and money 0.00 replace the local 7 and 1234; the 401
        // case below shows nothing is copied without code 200.
        assertEquals(200, heard.get(0).code);
        UserInfo user = users.getUserInfo();
        assertEquals(0, user.getCoin());
        assertEquals(1, user.getSentiment());
        assertEquals("0.00", users.getMoney());
        assertEquals(StubServer.user(user.getOpenid()).get("codeURL").getAsString(), users.getCodeUrl());

        // an openid the server does not know: code 401, no callback, nothing copied
        users.setUserInfo(GsonUtils.fromJson("{\"openid\":\"nobody\",\"coin\":3}", UserInfo.class));
        users.refreshFromNet(listener);
        await(() -> StubServer.received("/play/userInfo").size() == 2);
        // Waits 500 ms more so that a late callback or copy would show in the checks below.
        waitFor(() -> false, 500);
        assertEquals(1, heard.size());
        assertEquals(3, users.getUserInfo().getCoin());
    }

    @Test
    @Config(application = AppHarness.Consented.class)
    public void pushWorksFromTheFetchedListAndReportsTheNotificationTenSecondsLater() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        PushManager push = PushManager.getInstance();
        // id 9 is a local message pushed just now; the test expects the fetched list to replace
        // it, so the first push opens FIRST_PUSH.
        push.setPushMsgList(list("[{\"id\":9,\"type\":1,\"intervalTime\":3600000,\"lastPushTime\":"
                + System.currentTimeMillis() + ",\"msg\":\"stale\"}]"));
        push.refreshFromNet();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent, since pushed removes it from the
        // shadow's queue.
        await(() -> (opened[0] = pushed(game)) != null);
        assertEquals(MineActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(FIRST_PUSH, opened[0].getStringExtra("push_msg"));
        assertNull(shadowOf(game).getNextStartedActivity());

        push.refreshFromNet(); // inside the 30 minutes: nothing sent
        waitFor(() -> false, 300);
        assertEquals(1, StubServer.received("/play/hb/pushMsgs").size());

        // Two 10 s looper steps let the delayed notification report run before its batch is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> delayedEvents().contains("push_notice_bar"));

        // half an hour later the list is fetched again and the message keeps its last push time
        long fetched = System.currentTimeMillis() - PushManager.PUSH_FETCH_INTERVAL - 1000;
        SpMmkv.put(PushManager.KEY_PUSH_FETCH_TIME, fetched);
        push.refreshFromNet();
        await(() -> SpMmkv.getLong(PushManager.KEY_PUSH_FETCH_TIME) > fetched);
        assertEquals(2, StubServer.received("/play/hb/pushMsgs").size());
        Intent next = pushed(game);
        // Either nothing opens or a different message does; the first one must not come again
        // right after the refetch.
        assertTrue(next == null || !FIRST_PUSH.equals(next.getStringExtra("push_msg")));
    }

    @Test
    @Config(application = AppHarness.Consented.class)
    public void pushOpensOneDueMessageByIntervalOrOnTheHour() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        PushManager push = PushManager.getInstance();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // One message opens per push. With hour 15, id 5 targets (15 + 12) % 24 = 3, never the
        // current hour; id 6 was pushed just now within its hour; ids 7 and 8 are due, and 7,
        // first in the list, opens.
        push.setPushMsgList(list("[{\"id\":5,\"type\":2,\"time\":" + (hour + 12) % 24 + ",\"msg\":\"other hour\"},"
                + "{\"id\":6,\"type\":1,\"intervalTime\":3600000,\"lastPushTime\":" + System.currentTimeMillis() + ",\"msg\":\"recent\"},"
                + "{\"id\":7,\"type\":1,\"intervalTime\":3600000,\"lastPushTime\":0,\"msg\":\"due\"},"
                + "{\"id\":8,\"type\":1,\"intervalTime\":0,\"lastPushTime\":0,\"msg\":\"also due\"}]"));
        assertEquals("due", pushed(game).getStringExtra("push_msg"));
        assertNull(shadowOf(game).getNextStartedActivity());
        push.refreshOpenPage(); // the page opened: the report says so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With 7 already opened, the next push picks 8, interval 0 and never pushed.
        assertEquals("also due", pushed(game).getStringExtra("push_msg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> delayedEvents().contains("push_notice_activity"));

        // a type 2 message at this hour opens only in minute 0
        SimpleDateFormat minute = new SimpleDateFormat("HH:mm");
        String before = minute.format(new Date());
        push.setPushMsgList(list("[{\"id\":10,\"type\":2,\"time\":" + Integer.parseInt(before.substring(0, 2)) + ",\"msg\":\"on the hour\"}]"));
        Intent onTheHour = pushed(game);
        // Asserts only when the minute did not change during the push; otherwise the expected
        // result is unknown and nothing is checked.
        if (before.equals(minute.format(new Date()))) {
            assertEquals(before.endsWith(":00"), onTheHour != null);
        }
    }

    @Test
    public void updateConfigAndTheWeChatCallsComeBackDecoded() {
        BaseModel<?> update = (BaseModel<?>) call(play("/play/update/config", new HashMap<>()), 3)[0];
        assertEquals(200, update.code);
        JsonObject config = new Gson().toJsonTree(update.data).getAsJsonObject();
        assertEquals("1.0", config.get("versionName").getAsString());
        assertEquals(1, config.get("versionCode").getAsInt());

        // The sns calls use getAloneApiService at BASE_URL instead of the request-map path that
        // play follows.
        BaseApi sns = RtRxOkHttp.getAloneApiService(NetConfig.BASE_URL);
        Object[] token = call(sns.getWxAccess_token("appid", "secret", "wx-code-sns", "authorization_code"), 4);
        assertEquals(4, token[2]);
        JsonObject access = new Gson().toJsonTree(token[0]).getAsJsonObject();
        // The token and openid from the first answer feed the user-info call, whose openid must
        // match.
        JsonObject info = new Gson().toJsonTree(call(sns.getWxUserInfo(access.get("access_token").getAsString(),
                access.get("openid").getAsString()), 5)[0]).getAsJsonObject();
        assertEquals(access.get("openid"), info.get("openid"));
        assertTrue(info.get("nickname").getAsString().startsWith("玩家"));
        assertEquals(NetConfig.BASE_URL + "avatar.png", info.get("headimgurl").getAsString());
    }

    @Test
    public void anUndecryptableAnswerOrNoServerEndsInNullAndFalse() throws Exception {
        // The response decrypt uses a fresh DecryptManager rather than the request's, so the
        // answer should not decode.
        Map<String, Object> request = RequestBodyUtils.getRequestMap("/play/update/config");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenIntercetor(RequestBodyUtils.getDecryptManager(request)))
                .addInterceptor(new ResponseDecryptInterceptor(new DecryptManager())).build();
        BaseApi otherKey = new Retrofit.Builder().baseUrl(NetConfig.BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(BaseApi.class);
        // The listener must hear null, false and 6 even though StubServer received the request
        // once.
        assertArrayEquals(new Object[]{null, false, 6}, call(otherKey.getUpDataApk(RequestBodyUtils.getBody(request)), 6));
        assertEquals(1, StubServer.received("/play/update/config").size());

        int port;
        // Binding port 0 picks a free loopback port; closing it right away leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // AppHarness's reset keeps String statics, so without the restore in finally this dead
        // address would outlive the test.
        NetConfig.BASE_URL = "http://localhost:" + port + "/";
        BaseApi nowhere;
        try {
            nowhere = RtRxOkHttp.getApiService(RequestBodyUtils.getDecryptManager(request));
        } finally {
            NetConfig.setBase_Url(NetConfig.Environment.DEV);
        }
        // No server at that port: the call fails and the listener hears null, false and 7.
        assertArrayEquals(new Object[]{null, false, 7}, call(nowhere.getUpDataApk(RequestBodyUtils.getBody(request)), 7));
    }

    /** A /play call built as the app builds it: request map, its DecryptManager, its body. */
    private static Observable<?> play(String path, Map<String, Object> fields) {
        Map<String, Object> request = RequestBodyUtils.getRequestMap(path, fields);
        BaseApi api = RtRxOkHttp.getApiService(RequestBodyUtils.getDecryptManager(request));
        switch (path) {
            case "/play/login":
                return api.login(RequestBodyUtils.getBody(request));
            case "/play/hb/sentimentClick":
                return api.sentimentUpdate(RequestBodyUtils.getBody(request));
            // Any other path falls back to getUpDataApk, which is how the update/config requests
            // reach it.
            default:
                return api.getUpDataApk(RequestBodyUtils.getBody(request));
        }
    }

    /** Runs the call through createRtRx and returns what the listener heard: data, success, type. */
    private static Object[] call(Observable<?> observable, int type) {
        List<Object[]> heard = new ArrayList<>();
        RtRxOkHttp.getInstance().createRtRx(observable,
                (HttpRxListener<Object>) (data, success, t) -> heard.add(new Object[]{data, success, t}), type);
        await(() -> !heard.isEmpty());
        // Only the first callback counts; later ones are ignored.
        return heard.get(0);
    }

    /** push as the game calls it, and the page it opened, if any. */
    private static Intent pushed(Activity game) {
        PushManager.getInstance().push(game, MineActivity.class);
        return shadowOf(game).getNextStartedActivity();
    }

    private static List<PushMsgBean> list(String json) {
        return GsonUtils.fromJson(json, new TypeToken<List<PushMsgBean>>() { }.getType());
    }

    /** The names of every event the event host received in a batch. */
    private static String delayedEvents() {
        StringBuilder names = new StringBuilder();
        for (JsonObject batch : StubServer.received("/event/delay")) {
            // Names are appended as JSON elements, so each keeps its quotes; contains still
            // matches because the quotes only surround the name.
            batch.getAsJsonArray("events").forEach(e -> names.append(e.getAsJsonObject().get("name")).append(' '));
        }
        return names.toString();
    }
}
