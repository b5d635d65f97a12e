/*
 * Robolectric tests of the invite page, the invite records page, the share card and two profile
 * pages against the data StubServer serves. login() goes through the app's own request building
 * and HTTP client and stores the returned user in UserManager, which the pages then read.
 * invitePage() waits until the invitation's cash text has arrived, so later checks see server data
 * rather than layout defaults. The remaining helpers read TextView texts, record rows and the
 * clipboard, and run the agreement, switch and back checks shared by both profile pages. Tests
 * that change global state (the stub.server.data property, NetConfig.BASE_URL) restore it in
 * finally blocks so the other tests see the defaults.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.InviteActivity;
import com.example.basemode.activity.InviteRecordActivity;
import com.example.basemode.activity.InviteRuleActivity;
import com.example.basemode.activity.MineActivity;
import com.example.basemode.activity.MineRealAcitvity;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.NetConfig;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirenor.mclibrary.utils.currency.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** Jobs 7, 8 and 9: the invite page, its records and share card, and the profile pages, on the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class InviteAndProfileTest extends AppHarness {

    @Test
    public void invitePageShowsTheServersInvitationAndItsControlsWork() {
        UserInfo user = login();
        InviteActivity page = invitePage();
        // The amounts and friend count come from the stub server's invitation data; the code line
        // is the layout's label followed by the stored user's invitation code.
        assertEquals(Arrays.asList("18.6元", "520.0元", "12.0元", "15.0元", "3.6元", "2", "我的邀请码：" + user.getInvitationCode()),
                texts(page, R.id.tv_invite_totalamount, R.id.tv_invite_annualamount, R.id.tv_invite_todayamount,
                        R.id.tv_invite_friendsamount, R.id.tv_invite_indirectamount, R.id.tv_invite_num, R.id.tv_invite_code));
        assertEquals(Arrays.asList("我的师傅", "老王", "ID:7f3a9c21", "4.5元"), texts(page, R.id.tv_invite_master_tag,
                R.id.tv_invite_master_name, R.id.tv_invite_master_id, R.id.tv_invite_master_cash));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_invite_master_info).getVisibility());
        await(() -> ((ImageView) page.findViewById(R.id.iv_invite_master_photo)).getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.tv_invite_input_code).getVisibility());
        // The openid sent with the invitation request must be the logged-in user's, showing the
        // page built its request from the stored user.
        assertEquals(user.getOpenid(), StubServer.received("/play/invitation/config").get(0).get("openid").getAsString());

        assertCopies(page, R.id.iv_invite_copy, user);
        click(page.findViewById(R.id.iv_invtie_rule));
        assertEquals(InviteRuleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.ll_invite_num));
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(InviteRecordActivity.class.getName(), records.getComponent().getClassName());
        // The records page receives the invitation as JSON in the "inviteInfo" extra; decoding it
        // here checks that the code and both friends survive that hand-off.
        InviteInfoBean bean = new Gson().fromJson(records.getStringExtra("inviteInfo"), InviteInfoBean.class);
        assertEquals(user.getInvitationCode(), bean.getCode());
        assertEquals(2, bean.getFriends().size());
    }

    @Test
    public void invitePageWithoutAnInviterOffersTheCodeInput() throws Exception {
        login();
        // Reads the bundled server data, drops the inviter, writes the result to a temporary file
        // and names that file in stub.server.data so the server answers from it. Clearing the
        // property in finally keeps this change out of the other tests.
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("stubs/server.json"), "UTF-8")).getAsJsonObject();
        data.getAsJsonObject("invitation").remove("inviter");
        java.io.File file = java.io.File.createTempFile("server", ".json");
        java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        System.setProperty("stub.server.data", file.getPath());
        try {
            InviteActivity page = invitePage();
            assertEquals("暂无师傅", ((TextView) page.findViewById(R.id.tv_invite_master_tag)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.rl_invite_master_info).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_invite_input_code).getVisibility());
        } finally {
            System.clearProperty("stub.server.data");
        }
    }

    @Test
    public void aFailedInvitationRequestLeavesTheInvitePageAsItWas() {
        UserInfo user = login();
        StubServer.reset(); // the server forgets the user: 401
        assertUnchanged(Robolectric.buildActivity(InviteActivity.class).setup().get(), user);
        // Exactly one invitation request reached the server, so the 401 answer led to no retry.
        assertEquals(1, StubServer.received("/play/invitation/config").size());
        String base = NetConfig.BASE_URL;
        // Nothing listens on port 1, so the request fails at connection time; the page must stay
        // unchanged for a network error as well as for a 401.
        NetConfig.BASE_URL = "http://localhost:1/"; // no server there
        try {
            assertUnchanged(Robolectric.buildActivity(InviteActivity.class).setup().get(), user);
        } finally {
            NetConfig.BASE_URL = base;
        }
    }

    @Test
    public void recordsPageShowsFriendsFirstAndItsTabsSwitchLists() throws Exception {
        login();
        InviteActivity invite = invitePage();
        click(invite.findViewById(R.id.ll_invite_num));
        InviteRecordActivity page = Robolectric.buildActivity(InviteRecordActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // The times are formatted with the same DateUtils.stampToDate the page uses, so the
        // expected strings follow whatever format and zone that produces.
        List<String> friends = Arrays.asList("小李 " + DateUtils.stampToDate(1706745600000L), "阿明 " + DateUtils.stampToDate(1709251200000L));
        assertEquals(friends, rows(page));
        assertTrue(page.findViewById(R.id.iv_record_friend).isSelected());
        click(page.findViewById(R.id.iv_record_indirect));
        assertEquals(Arrays.asList("小周 " + DateUtils.stampToDate(1711929600000L)), rows(page));
        assertTrue(page.findViewById(R.id.iv_record_indirect).isSelected());
        assertFalse(page.findViewById(R.id.iv_record_friend).isSelected());
        Thread.sleep(600); // BaseActivity.isFastClick's window
        click(page.findViewById(R.id.iv_record_wait));
        // A row on the waiting tab carries the reason text after its time, separated by two
        // spaces.
        assertEquals(Arrays.asList("小陈 " + DateUtils.stampToDate(1714521600000L) + "  餐厅等级未到3级或未提现"), rows(page));
        click(page.findViewById(R.id.iv_record_friend));
        assertEquals(friends, rows(page));
        assertEquals(View.GONE, page.findViewById(R.id.tv_invite_record_null).getVisibility());
    }

    @Test
    public void recordsPageShowsTheEmptyTextForEmptyListsAndClosesWithoutABean() throws Exception {
        // An invitation with an empty friends list makes every tab show the empty text instead of
        // the list.
        Intent intent = new Intent().putExtra("inviteInfo", "{\"code\":\"ABC123\",\"friends\":[]}");
        InviteRecordActivity page = Robolectric.buildActivity(InviteRecordActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_invite_record_null).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_invite_record).getVisibility());
        click(page.findViewById(R.id.iv_record_indirect));
        Thread.sleep(600);
        click(page.findViewById(R.id.iv_record_wait));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_invite_record_null).getVisibility());
        assertTrue(page.findViewById(R.id.iv_record_wait).isSelected());
        // Built without the "inviteInfo" extra, the records page has no bean to show and finishes
        // at once.
        assertTrue(Robolectric.buildActivity(InviteRecordActivity.class).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareButtonDrawsTheCardWithTheCodeUrlAndTheAvatarReportsTheShareAndHandsItToWeChat() throws Exception {
        UserInfo user = login();
        MineRealAcitvity mine = Robolectric.buildActivity(MineRealAcitvity.class).setup().get();
        click(mine.findViewById(R.id.rl_mine_invite));
        InviteActivity page = invitePage(shadowOf(mine).getNextStartedActivity());
        ViewGroup[] card = new ViewGroup[1];
        // Returning null leaves view creation to the inflater; the factory only records the first
        // non-null parent it is handed on this page's inflater, which the test then treats as the
        // share card's root.
        LayoutInflater.from(page).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (card[0] == null && parent != null) card[0] = (ViewGroup) parent; // the card's root
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return null;
            }
        });
        click(page.findViewById(R.id.iv_invite_bt));
        ImageView photo = card[0].findViewById(R.id.iv_share_item_real_photo);
        await(() -> photo.getDrawable() != null);
        Bitmap avatar = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Compares the loaded avatar's centre pixel with a fixed opaque ARGB value, so the image
        // must have been decoded, not just set.
        assertEquals(0xFFF28C28, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
        // The card must have been measured and laid out at a fixed 750 by 1548 size.
        assertEquals(750, card[0].getWidth());
        assertEquals(1548, card[0].getHeight());
        assertEquals(Arrays.asList(user.getNickName(), "我的邀请码：" + user.getInvitationCode()),
                texts(card[0], R.id.tv_share_item_nickname, R.id.tv_share_item_code));

        View qr = card[0].findViewById(R.id.qv_share_code);
        int w = qr.getWidth(), h = qr.getHeight();
        // The QR view is drawn onto a white bitmap so that transparent areas read as light
        // modules. Its pixels are then handed to ZXing with TRY_HARDER, and the decoded text must
        // equal the user's code URL.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        qr.draw(canvas);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        assertEquals(user.getCodeURL(), read);
        // The SDK logs the request it was handed (and refuses it: no WeChat installed); nothing else here sends one.
        assertEquals(1, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(log -> log.msg.startsWith("sendReq")).count());

        // idleFor moves the main looper's clock forward 11 s, so the delayed event batch runs
        // without a real wait; the two event names are then looked for in what /event/delay
        // received.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the event batch's delay
        await(() -> StubServer.received("/event/delay").toString().contains("app_click_share_btn"));
        assertTrue(StubServer.received("/event/delay").toString().contains("share_from_wx"));
    }

    @Test
    public void profilePageShowsTheStoredUserAndItsControlsWork() throws Exception {
        UserInfo user = login();
        MineRealAcitvity page = Robolectric.buildActivity(MineRealAcitvity.class).setup().get();
        assertEquals(Arrays.asList(user.getNickName(), "邀请码:" + user.getInvitationCode()),
                texts(page, R.id.tv_mine_wx_name, R.id.tv_mine_wx_invite));
        // The avatar and the ad in fl_mine_ad load asynchronously, so both are awaited before the
        // controls are tapped.
        await(() -> ((ImageView) page.findViewById(R.id.iv_mine_real_photo)).getDrawable() != null
                && page.findViewById(R.id.fl_mine_ad).findViewWithTag("anythink_ad") != null);
        assertCopies(page, R.id.iv_mine_wx_copy, user);
        click(page.findViewById(R.id.rl_mine_invite));
        assertEquals(InviteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertAgreementsSwitchAndBack(page);
    }

    @Test
    public void minePageOpensBothAgreementsFlipsItsSwitchAndGoesBack() throws Exception {
        assertAgreementsSwitchAndBack(Robolectric.buildActivity(MineActivity.class).setup().get());
    }

    /** Logs in through the app's HTTP layer as LoginActivity does and stores the user the server made. */
    private static UserInfo login() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", "wx-code-invite");
        Map<String, Object> request = RequestBodyUtils.getRequestMap("/play/login", map);
        // blockingFirst blocks until the first response arrives, so the user is stored before any
        // page is built.
        BaseModel<UserInfo> model = RtRxOkHttp.getApiService(RequestBodyUtils.getDecryptManager(request))
                .login(RequestBodyUtils.getBody(request)).blockingFirst();
        UserManager.getInstance().setUserInfo(model.data);
        return model.data;
    }

    /** The invite page once the server's invitation has been shown. */
    private static InviteActivity invitePage() {
        return invitePage(null);
    }

    private static InviteActivity invitePage(Intent intent) {
        InviteActivity page = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        // "8.8元" appears only once the server's invitation is shown; with no answer the cash text
        // stays "0.0元", as assertUnchanged expects.
        await(() -> texts(page, R.id.tv_invite_cash).get(0).equals("8.8元"));
        return page;
    }

    private static List<String> texts(Activity page, int... ids) {
        return texts(page.getWindow().getDecorView(), ids);
    }

    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The record rows shown, "name time", after a layout pass. */
    private static List<String> rows(Activity page) {
        // Advancing the main looper 100 ms lets the list lay out its rows; only the child views
        // that exist after that pass are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup list = page.findViewById(R.id.rv_invite_record);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i), R.id.tv_invite_record_name_item, R.id.tv_invite_record_time_item);
            // Each row is the name and the time joined by one space, as in "小李 " followed by the
            // formatted date.
            rows.add(row.get(0) + " " + row.get(1));
        }
        return rows;
    }

    private static void assertCopies(Activity page, int copy, UserInfo user) {
        click(page.findViewById(copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly the stored invitation code into the first item of the
        // primary clip.
        assertEquals(user.getInvitationCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /** The screen keeps its layout text and the stored code, shows no inviter, and a friend-count tap goes nowhere. */
    private static void assertUnchanged(InviteActivity page, UserInfo user) {
        // The never-true predicate turns waitFor into a 1.5 s pause, giving the failed request
        // time to come back before the screen is checked.
        waitFor(() -> false, 1500);
        assertEquals(Arrays.asList("0.0元", "0.0元", "0", "我的邀请码：" + user.getInvitationCode(), "我的师傅"), texts(page,
                R.id.tv_invite_cash, R.id.tv_invite_totalamount, R.id.tv_invite_num, R.id.tv_invite_code, R.id.tv_invite_master_tag));
        assertEquals(View.GONE, page.findViewById(R.id.rl_invite_master_info).getVisibility());
        click(page.findViewById(R.id.ll_invite_num));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Both profile pages: agreement rows open types 1 and 2, the switch flips (a fast second tap is ignored), back finishes. */
    private static void assertAgreementsSwitchAndBack(Activity page) throws InterruptedException {
        int[] rows = {R.id.rl_mine_user, R.id.rl_mine_privacy};
        // rows[type - 1] maps type 1 to the user agreement row and type 2 to the privacy row, and
        // the started intent must carry that type in "agreementType".
        for (int type = 1; type <= 2; type++) {
            click(page.findViewById(rows[type - 1]));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(AgreementDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("agreementType", 0));
        }
        View flip = page.findViewById(R.id.iv_mine_switch);
        click(flip);
        Thread.sleep(50); // inside the window, but not the same millisecond (isFastClick wants 0 < gap)
        click(flip);
        // The second tap fell inside the fast-click window and was ignored, so only the first flip
        // took effect.
        assertTrue(flip.isSelected());
        // 600 ms puts the third tap outside the window, so it flips the switch back.
        Thread.sleep(600);
        click(flip);
        assertFalse(flip.isSelected());
        click(page.findViewById(R.id.iv_mine_back));
        assertTrue(page.isFinishing());
    }
}
