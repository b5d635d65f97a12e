/*
 * Drives WeChat login end to end. LoginActivity is opened past its splash ad and the WeChat button
 * is tapped. The app's WXEntryActivity is then fed an authorization answer built by the WeChat
 * SDK's own MMessageActV2. The test checks the /play/login request at StubServer, the stored user,
 * the toasts and the next activity. The @After method tears the opened page down and resets
 * NetConfig's base URL, because tests share them. HeldBack adds an event host that stays silent
 * until releaseLocation relays its queued calls.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.manager.UserManager;
import com.example.netkreport.http.NetConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.xyz.event.EventInit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.app.MyApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

/** Job 5: WeChat login from the button to the game, and the paths that keep the user on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class WeChatLoginTest extends AppHarness {

    /**
     * A consented install whose event host holds back its answers (a slow network at start): the
     * location call waits at a socket until {@link #releaseLocation()}, so the province id stays empty.
     */
    public static class HeldBack extends MyApplication {
        /**
         * Static so the test can reach the socket opened during application start.
         */
        static ServerSocket host;

        @Override
        public void onCreate() {
            String server = StubServer.start();
            try {
                // Port 0 lets the system pick a free loopback port, and the backlog of 50 lets the
                // app's calls queue unanswered.
                host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Only during super.onCreate does netconfig.dev point at the silent host, so the calls
            // made at start, the location call among them, wait there.
            System.setProperty("netconfig.dev", "http://localhost:" + host.getLocalPort() + "/");
            MMKV.initialize(this);
            MMKV.mmkvWithID("Sp_cocos", MMKV.MULTI_PROCESS_MODE).encode("is_agreement", true);
            super.onCreate();
            // Points netconfig.dev back at StubServer right after start, so later requests are
            // answered.
            System.setProperty("netconfig.dev", server);
            NetConfig.BASE_URL = server; // the /play calls are answered
        }
    }

    private ActivityController<LoginActivity> opened;

    /** Ends the page as Android would (it leaves EventBus) and points NetConfig back at the server. */
    @After
    public void closeLoginAndPointBackAtTheServer() {
        if (opened != null) {
            // Runs the lifecycle down in order, so the page has left before the next test builds a
            // new one.
            opened.pause().stop().destroy();
        }
        // Undoes the BASE_URL change that HeldBack makes.
        NetConfig.setBase_Url(NetConfig.Environment.DEV);
    }

    @Test
    public void weChatLoginGoesFromTheButtonToTheGame() {
        // A stored user without an openid: goLogic reads it and still shows the login.
        SpMmkv.put(UserManager.KEY_USER_INFO, "{\"nickName\":\"游客\"}");
        LoginActivity login = openLogin();
        assertTrue("box starts ticked", login.findViewById(R.id.iv_login_user_privacy_select).isSelected());

        click(login.findViewById(R.id.ll_login_wechat));
        assertTrue("auth request handed to the SDK", authRequests() > 0);
        // wx-code-1 must reach the server unchanged and also end up in the stored user.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");

        await(() -> "登陆成功".equals(toast()));
        assertEquals("wx-code-1", StubServer.received("/play/login").get(0).get("code").getAsString());
        JsonObject stored = JsonParser.parseString(SpMmkv.getString(UserManager.KEY_USER_INFO)).getAsJsonObject();
        assertEquals("wx-code-1", stored.get("code").getAsString());
        String openid = stored.get("openid").getAsString();
        // The invitation code must match StubServer's record for that openid, so the stored user
        // carries the server's answer.
        assertEquals(StubServer.user(openid).get("invitationCode"), stored.get("invitationCode"));
        assertEquals(openid, UserManager.getInstance().getUserInfo().getOpenid());
        // getNextStartedActivity removes the intent it returns, so this is the only check on it.
        assertEquals(AppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void uncheckedBoxCancelDenyAndARefusedCodeKeepTheUserOnThePage() {
        LoginActivity login = openLogin();
        View box = login.findViewById(R.id.iv_login_user_privacy_select);
        View weChat = login.findViewById(R.id.ll_login_wechat);

        // The first click unticks the box, so the WeChat click has to stop before any request
        // reaches the SDK.
        click(box);
        click(weChat);
        assertEquals("请同意用户协议、隐私协议", toast());
        assertEquals("no auth request", 0, authRequests());

        // Ticked again; cancel and deny answers only show a toast, and 300 ms later the server
        // still has no login request.
        click(box);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消登录", toast());
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("拒绝授权", toast());
        waitFor(() -> false, 300);
        assertTrue(StubServer.received("/play/login").isEmpty());

        // An empty code: the server answers 400.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "");
        await(() -> !StubServer.received("/play/login").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", StubServer.received("/play/login").get(0).get("code").getAsString());
        // A refused code leaves no user in memory or in storage, starts nothing and keeps the page
        // open.
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals("", SpMmkv.getString(UserManager.KEY_USER_INFO, ""));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, weChat.getVisibility());
    }

    @Test
    @Config(application = HeldBack.class)
    public void withoutAProvinceIdLoginTriesThreeTimesASecondApartThenFailsAndANewCodeTriesAfresh() throws IOException {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.ll_login_wechat));
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        long start = SystemClock.uptimeMillis();

        await(() -> "登录失败".equals(toast()));
        long waited = SystemClock.uptimeMillis() - start;
        // A window of 3000 to 3499 ms fits three one-second waits with under half a second to
        // spare.
        assertTrue("failed after " + waited + " ms", waited >= 3000 && waited < 3500);
        assertFalse("loading gone", ShadowDialog.getLatestDialog().isShowing());
        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Without a province id, no login request is sent at all.
        assertTrue(StubServer.received("/play/login").isEmpty());

        // Lets the held calls through, after which the province id is expected to become 440000
        // from StubServer's answer.
        releaseLocation();
        await(() -> "440000".equals(EventInit.getInstance().getProvinceId()));
        // A fresh code after the failure must run a new attempt that succeeds.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-3");
        await(() -> "登陆成功".equals(toast()));
        String openid = UserManager.getInstance().getUserInfo().getOpenid();
        assertEquals(StubServer.user(openid).get("invitationCode").getAsString(),
                UserManager.getInstance().getUserInfo().getInvitationCode());
        assertEquals(AppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Answers the requests held at HeldBack's event host, up to the location call, by relaying each
     * to the server; then closes that host.
     */
    private static void releaseLocation() throws IOException {
        String path;
        do {
            // Takes one queued connection at a time, in the order the app opened them.
            try (Socket call = HeldBack.host.accept()) {
                InputStream in = call.getInputStream();
                // The request line is method, path and version, so the second word is the path:
                // POST /event/location HTTP/1.1 gives /event/location.
                path = line(in).split(" ")[1];
                int length = 0;
                // Headers end at the first empty line, and only Content-Length is kept so the body
                // can be read exactly.
                for (String header = line(in); !header.isEmpty(); header = line(in)) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        // content-length: is 15 characters, so the rest is the number:
                        // Content-Length: 27 gives 27.
                        length = Integer.parseInt(header.substring(15).trim());
                    }
                }
                // The path's leading slash is dropped before it is joined to the StubServer
                // address.
                HttpURLConnection server = (HttpURLConnection) new URL(StubServer.start() + path.substring(1)).openConnection();
                // setDoOutput together with writing the body makes HttpURLConnection send a POST,
                // whatever method the app used.
                server.setDoOutput(true);
                // Reads exactly the declared length; with no Content-Length header the relayed
                // body is empty.
                server.getOutputStream().write(in.readNBytes(length));
                byte[] answer = server.getInputStream().readAllBytes();
                OutputStream out = call.getOutputStream();
                // The exact length and Connection: close let the app's client read the whole
                // answer and then see the socket end.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(answer);
                out.flush();
            }
        } while (!path.equals("/event/location"));
        HeldBack.host.close();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads up to a newline or the end of the stream and drops carriage returns, so a CRLF
        // line comes back bare. Each byte becomes one char, which is enough for ASCII header
        // lines.
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** Cold start with both permissions; the splash ad is closed so the login controls show. */
    private LoginActivity openLogin() {
        // Granted before the page is built, so start-up finds both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        opened = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = opened.get();
        View weChat = login.findViewById(R.id.ll_login_wechat);
        // Either the ad's close control appears or the login controls are already visible, and the
        // close is clicked only in the first case.
        await(() -> adClose(login) != null || weChat.getVisibility() == View.VISIBLE);
        if (weChat.getVisibility() != View.VISIBLE) {
            click(adClose(login));
        }
        await(() -> weChat.getVisibility() == View.VISIBLE);
        return login;
    }

    private static View adClose(Activity activity) {
        // Searches the whole window by tag and gives null while no view with that tag is attached.
        return activity.getWindow().getDecorView().findViewWithTag("anythink_ad_close");
    }

    /** SendAuth requests the WeChat SDK logged as handed to it (it refuses them: no WeChat installed). */
    private static long authRequests() {
        // Counts the SDK's log lines that start with sendReq, so zero means the click never
        // reached the SDK.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq")).count();
    }

    /**
     * Plays WeChat: the SDK's own MMessageActV2 builds the intent WeChat sends back (the answer's
     * bundle, sdk version, sender package, content checksum) to <package>.wxapi.WXEntryActivity,
     * which is then started with it.
     */
    private static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.launchMode = 1; // a plain startActivity (2 goes through a PendingIntent)
        Intent[] sent = new Intent[1];
        // Poses as the WeChat package and catches the intent instead of starting it, so the test
        // starts WXEntryActivity itself.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        // send must succeed, and the intent it built must address the app's WXEntryActivity.
        assertTrue(MMessageActV2.send(weChat, args));
        assertEquals(WXEntryActivity.class.getName(), sent[0].getComponent().getClassName());
        // Built with that intent, WXEntryActivity handles the answer during setup and is expected
        // to finish.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, sent[0]).setup().get();
        assertTrue("WXEntryActivity closes", entry.isFinishing());
    }

    /** The latest toast's text, from Toast.makeText or from the view blankj's ToastUtils sets. */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // Text given to makeText is returned directly. A toast with only a custom view has its
        // android.R.id.message TextView read instead, and anything else gives null.
        if (latest == null || (text != null && !text.isEmpty()) || latest.getView() == null) {
            return text;
        }
        View view = latest.getView().findViewById(android.R.id.message);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
