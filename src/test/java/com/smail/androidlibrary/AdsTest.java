/*
 * Robolectric tests drive the app's reward, interstitial, banner, native and splash ad classes and
 * check what each does in the window, on its listeners and on the server. Most tests open
 * AppActivity through game() and run the main looper with idle() so that pending ad loads answer.
 * They then find ads by the AD and CLOSE view tags. Listener calls land in the per-test heard list
 * through recorder() proxies. hostEvents() moves the looper past the event batch delay and reads
 * the batched events StubServer received.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.example.basemode.activity.MineRealAcitvity;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.banner.BannerInstance;
import com.example.basemode.ad.banner.BannerListener;
import com.example.basemode.ad.banner.BannerManager;
import com.example.basemode.ad.exceptions.MediationRequestInfoException;
import com.example.basemode.ad.interstitial.InterstitialInstance;
import com.example.basemode.ad.interstitial.InterstitialLoadListener;
import com.example.basemode.ad.interstitial.InterstitialManager;
import com.example.basemode.ad.interstitial.InterstitialShowListener;
import com.example.basemode.ad.nativead.NativeAdCallback;
import com.example.basemode.ad.nativead.NativeAdInstance;
import com.example.basemode.ad.nativead.NativeInstance;
import com.example.basemode.ad.nativead.NativeManager;
import com.example.basemode.ad.reward.RewardInstance;
import com.example.basemode.ad.reward.RewardLoadListener;
import com.example.basemode.ad.reward.RewardManager;
import com.example.basemode.ad.splash.MediationRequestInfoFactory;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.ad.splash.SplashManager;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.RewardVideoUtils;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.app.MyApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** Jobs 10 to 14: reward, interstitial, banner, native and splash ads on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class AdsTest extends AppHarness {

    /**
     * Tag carried by each rendered ad view; every ad in these tests, of any kind, is found through
     * it.
     */
    private static final String AD = "anythink_ad";
    /**
     * Tag of the close control inside an ad view; clicking it removes the ad from its parent.
     */
    private static final String CLOSE = "anythink_ad_close";

    /** Names of the listener methods called, in order. */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void rewardVideoReadyPlaysAtOnceWithGameActivityEvents() throws Exception {
        Activity game = game();
        View decor = game.getWindow().getDecorView();
        RewardVideoUtils.showReward(game);
        idle();
        assertNull("showReward without loadReward shows nothing", decor.findViewWithTag(AD));
        assertFalse(loading(game));

        // Loading and running the looper first makes the ad ready, so the following showReward
        // renders it with no overlay.
        RewardVideoUtils.loadReward(game);
        idle();
        RewardVideoUtils.showReward(game);
        View ad = decor.findViewWithTag(AD);
        assertNotNull("a ready ad plays at once", ad);
        click(ad);

        // Only exposure and click reach the host, both tagged game_activity; a load that finished
        // before the show contributes no request events to this list, unlike the overlay path in
        // the next test.
        assertEquals(Arrays.asList("ad_reward_video_ad_exposure game_activity", "ad_click_on_ad game_activity"),
                hostEvents());
    }

    @Test
    public void rewardVideoNotReadyLoadsUnderTheOverlayThenPlays() throws Exception {
        Activity game = game();
        RewardVideoUtils.loadReward(game);
        // Calling showReward right after loadReward, before idle(), finds the load still pending,
        // which is the case that raises the overlay.
        RewardVideoUtils.showReward(game);
        assertTrue(loading(game));
        assertNull(game.getWindow().getDecorView().findViewWithTag(AD));

        // Letting the load answer removes the overlay and plays the ad with no second showReward
        // call.
        idle();
        assertFalse(loading(game));
        click(game.getWindow().getDecorView().findViewWithTag(AD));

        // The adFrom value shifts along the way: game_activity_start on the request, game_activity
        // on success, then preloading_game_activity for the ad played from under the overlay.
        assertEquals(Arrays.asList("ad_request_start_reward_video_ad game_activity_start",
                "ad_request_success_reward_video_ad game_activity",
                "ad_reward_video_ad_exposure preloading_game_activity",
                "ad_click_on_ad preloading_game_activity"), hostEvents());

        // a load under the overlay while an ad is already ready: overlay gone, listener told
        RewardManager manager = RewardInstance.getInstance().getRewardManager(AppActivity.class.getCanonicalName());
        // The no-argument loadAD preloads; the two-argument call then finds an ad ready, so it
        // must drop the overlay and call onRewardedVideoAdLoaded with no further looper run.
        manager.loadAD();
        idle();
        manager.loadAD(game, recorder(RewardLoadListener.class));
        assertFalse(loading(game));
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded"), heard);
    }

    /** A fresh install starts neither the ad SDK nor event reporting: the load fails, its event goes nowhere. */
    @Test
    @Config(application = MyApplication.class)
    public void rewardVideoFailedLoadToastsARetryHint() {
        Activity game = game();
        RewardVideoUtils.loadReward(game);
        RewardVideoUtils.showReward(game);
        assertTrue(loading(game));

        idle();
        // The toast is the one visible result of the failed load; the overlay must also go and no
        // ad view may remain.
        assertEquals("视频获取失败，再试一次", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(game));
        assertNull(game.getWindow().getDecorView().findViewWithTag(AD));
    }

    @Test
    public void rewardClickIsReportedOncePerShowAndCloseLoadsTheNextAd() {
        // Logging in gives StubServer a user record whose clicks and sentiment are read back by
        // openid.
        String openid = login("reward-clicker").getOpenid();
        Activity game = game();
        View decor = game.getWindow().getDecorView();
        RewardVideoUtils.loadReward(game);
        idle();
        RewardVideoUtils.showReward(game);
        View ad = decor.findViewWithTag(AD);
        click(ad);
        // Two clicks on the same show must be counted once by the server.
        click(ad);
        await(() -> clicks(openid).size() > 0);
        // A wait whose condition is never true lets 500 ms pass, giving a late duplicate report
        // time to arrive before the count is checked.
        waitFor(() -> false, 500);
        assertEquals(1, clicks(openid).size());
        assertEquals(1, StubServer.user(openid).get("sentiment").getAsInt());

        // Closing removes the ad and starts loading the next; idle() lets that load answer, so the
        // next showReward plays at once.
        click(ad.findViewWithTag(CLOSE));
        assertNull(decor.findViewWithTag(AD));
        idle();
        RewardVideoUtils.showReward(game);
        assertFalse("the next ad was loaded on close", loading(game));
        click(decor.findViewWithTag(AD));
        await(() -> clicks(openid).size() == 2);
        // Each show carries its own show id, so the two counted clicks differ.
        assertNotEquals(clicks(openid).get(0), clicks(openid).get(1));
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgainAfterClose() {
        Activity game = game();
        InterstitialManager manager = new InterstitialManager(game, AdConstant.PROD_INSERT_AL);
        // The load listener and later the show listener both record into heard, so the expected
        // list interleaves their calls in call order.
        manager.loadAD(recorder(InterstitialLoadListener.class));
        idle();
        assertTrue(manager.isADReady());
        manager.showAD(game, recorder(InterstitialShowListener.class));
        View ad = game.getWindow().getDecorView().findViewWithTag(AD);
        click(ad);
        click(ad.findViewWithTag(CLOSE));
        assertNull(game.getWindow().getDecorView().findViewWithTag(AD));
        // This idle lets the reload started by close answer, which adds the final
        // onInterstitialAdLoaded and leaves the manager ready again.
        idle();

        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdVideoStart",
                "onInterstitialAdClicked", "onInterstitialAdVideoEnd", "onInterstitialAdClose",
                "onInterstitialAdLoaded"), heard);
        assertTrue(manager.isADReady());

        // A second put under the same key leaves the first manager in place.
        InterstitialInstance.getInstance().putInterstitialManager("game", manager);
        InterstitialInstance.getInstance().putInterstitialManager("game", new InterstitialManager(game, AdConstant.PROD_INSERT_AL));
        assertSame(manager, InterstitialInstance.getInstance().getInterstitialManager("game"));
    }

    @Test
    public void bannerForwardsCallbacksOnlyWhenAskedButAlwaysReportsClicks() throws Exception {
        Activity game = game();
        FrameLayout asked = new FrameLayout(game);
        FrameLayout silent = new FrameLayout(game);
        BannerManager manager = new BannerManager(game);
        BannerManager quiet = new BannerManager(game);
        // Both managers record into the one heard list, so its size after the second click shows
        // that quiet forwarded nothing.
        for (BannerManager m : Arrays.asList(manager, quiet)) {
            m.setBannerListener(recorder(BannerListener.class));
        }
        manager.attachView(asked);
        quiet.attachView(silent);
        // showAD(true) makes load, show and click reach the listener; showAD(false) lets none
        // through.
        manager.showAD(true);
        quiet.showAD(false);
        idle();
        click(asked.findViewWithTag(AD));
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onBannerClicked"), heard);

        click(silent.findViewWithTag(AD));
        assertEquals(3, heard.size());
        // Both clicks reach the host as ad_click_on_ad with adFrom bottom_banner_view, whatever
        // the showAD flag.
        assertEquals(Arrays.asList("ad_click_on_ad bottom_banner_view", "ad_click_on_ad bottom_banner_view"), hostEvents());

        BannerInstance.getInstance().putBannerManager("game", manager);
        BannerInstance.getInstance().putBannerManager("game", quiet);
        // NativeInstance also keeps banner managers by key and, like BannerInstance, keeps the
        // first one put.
        NativeInstance.getInstance().putBannerManager("game", quiet);
        NativeInstance.getInstance().putBannerManager("game", manager);
        assertSame(manager, BannerInstance.getInstance().getBannerManager("game"));
        assertSame(quiet, NativeInstance.getInstance().getBannerManager("game"));

        // a manager left in the registry lets its destroyed page go
        ActivityController<AppActivity> page = Robolectric.buildActivity(AppActivity.class).setup();
        // The weak reference lets the test see whether anything still holds the activity after
        // destroy.
        WeakReference<Activity> gone = new WeakReference<>(page.get());
        BannerInstance.getInstance().putBannerManager("page", new BannerManager(page.get()));
        page.pause().stop().destroy();
        // Dropping the controller removes the test's own strong path to the activity, leaving only
        // the registry entry that could keep it alive.
        page = null;
        // Up to 20 collections 50 ms apart, about one second in all, stopping as soon as the
        // reference clears.
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull("destroyed page still held", gone.get());
    }

    @Test
    public void nativeAdRendersIntoTheProfilePageAndCloseHidesIt() {
        login("native-viewer");
        MineRealAcitvity mine = Robolectric.buildActivity(MineRealAcitvity.class).setup().get();
        FrameLayout container = mine.findViewById(R.id.fl_mine_ad);
        // Running the looper lets the native ad requested by the page render into fl_mine_ad.
        idle();
        View ad = container.findViewWithTag(AD);
        assertNotNull(ad);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Close both empties the container and hides it.
        click(ad.findViewWithTag(CLOSE));
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        NativeAdCallback callback = recorder(NativeAdCallback.class);
        NativeManager again = new NativeManager(mine, container, callback);
        // Two load, idle, show rounds on one container: the second ad replaces the first, and the
        // container turns visible again after the close above.
        for (int shown = 0; shown < 2; shown++) {
            again.loadNativeAd();
            idle();
            again.showNativeAd();
        }
        assertEquals("the second ad replaces the first", 1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());

        // The first manager put under a key stays there, and a different key keeps its own.
        NativeManager first = new NativeManager(mine, container, callback);
        NativeManager other = new NativeManager(mine, container, callback);
        NativeAdInstance.getInstance().putNativeManager("mine", first);
        NativeAdInstance.getInstance().putNativeManager("mine", new NativeManager(mine, container, callback));
        NativeAdInstance.getInstance().putNativeManager("game", other);
        assertSame(first, NativeAdInstance.getInstance().getNativeManager("mine"));
        assertSame(other, NativeAdInstance.getInstance().getNativeManager("game"));
    }

    @Test
    public void splashMediationInfosAreBuiltAndCheckedByTheFactory() throws Exception {
        // Parallel arrays: types[i] must yield an instance of exactly kinds[i], so CJ gives
        // TTATRequestInfo, GT gives GDTATRequestInfo and KS gives KSATRequestInfo.
        int[] types = {MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_CJ,
                MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_GT, MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_KS};
        Class<?>[] kinds = {TTATRequestInfo.class, GDTATRequestInfo.class, KSATRequestInfo.class};
        for (int i = 0; i < types.length; i++) {
            assertSame(kinds[i], MediationRequestInfoFactory.getMediationRequestInfo(types[i], builder("src", "app", "pos")).getClass());
            // For every type, a null builder, a null source id, an empty app id and a null
            // placement id must each be refused with MediationRequestInfoException.
            for (MediationRequestInfoFactory.Builder bad : Arrays.asList(null, builder(null, "app", "pos"),
                    builder("src", "", "pos"), builder("src", "app", null))) {
                try {
                    MediationRequestInfoFactory.getMediationRequestInfo(types[i], bad);
                    fail("accepted a builder lacking a value");
                } catch (MediationRequestInfoException expected) {
                }
            }
        }

        // The stand-in's splash ignores mediation info and size extras, so only a working splash
        // with both set can be seen here.
        Activity game = game();
        SplashManager splash = new SplashManager(game);
        splash.setSplashListener(recorder(SplashListener.class));
        splash.setMediationRequestInfo(MediationRequestInfoFactory.getMediationRequestInfo(
                MediationRequestInfoFactory.MEDIATION_REQUEST_INFO_GT, builder("src", "app", "pos")));
        splash.setADWidthAndHeight(1080, 1920);
        // Load, let the looper answer, then show into a fresh container; heard must then hold
        // onAdLoaded and onAdShow and nothing else.
        splash.loadAD(true);
        idle();
        FrameLayout container = new FrameLayout(game);
        splash.showAD(game, container);
        assertNotNull(container.findViewWithTag(AD));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), heard);
    }

    private static MediationRequestInfoFactory.Builder builder(String source, String app, String placement) {
        // The setters chain, each returning the builder, so any single slot can be given a null or
        // empty value.
        return new MediationRequestInfoFactory.Builder().setSourceId(source).setAppId(app).setPlacementId(placement);
    }

    /** The game, where these ads appear. */
    private static Activity game() {
        // A new AppActivity taken through setup(), so each call gives a separate resumed game
        // page.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper so that pending ad loads answer. */
    private static void idle() {
        // Runs only tasks due now; delayed ones such as the event batch need idleFor, as
        // hostEvents uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the reward loading overlay (layout_reward_loading) sits in the window. */
    private static boolean loading(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // The overlay is found by its text anywhere in the decor view, so any view showing that
        // text counts as loading.
        activity.getWindow().getDecorView().findViewsWithText(found, "加载中…", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Logs in on the server stand-in and stores the user as LoginActivity does. */
    private static UserInfo login(String weChatCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", weChatCode);
        // The request map for /play/login both picks the API service and becomes the body, and
        // blockingFirst waits for the first response.
        Map<String, Object> request = RequestBodyUtils.getRequestMap("/play/login", map);
        UserInfo user = RtRxOkHttp.getApiService(RequestBodyUtils.getDecryptManager(request))
                .login(RequestBodyUtils.getBody(request)).blockingFirst().data;
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /** The show ids of the clicks the server counted for a user. */
    private static JsonArray clicks(String openid) {
        return StubServer.user(openid).getAsJsonArray("clicks");
    }

    /** "name adFrom" of each delayed event the host got, once the 10 s batch has gone. */
    private static List<String> hostEvents() throws Exception {
        // Moving the looper clock 11 s passes the 10 s batch delay; await then waits until
        // StubServer has recorded at least one batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> !StubServer.received("/event/delay").isEmpty());
        List<String> events = new ArrayList<>();
        // Every received batch is read, so events from all batches come out in the order
        // StubServer lists them.
        for (JsonObject body : StubServer.received("/event/delay")) {
            for (JsonElement event : body.getAsJsonArray("events")) {
                // params is itself a JSON string and is parsed again for adFrom: params
                // {"adFrom":"game_activity"} on ad_click_on_ad gives "ad_click_on_ad
                // game_activity", while no params gives the name plus a trailing space.
                JsonElement params = event.getAsJsonObject().get("params");
                events.add(event.getAsJsonObject().get("name").getAsString() + " "
                        + (params == null ? "" : new JSONObject(params.getAsString()).optString("adFrom")));
            }
        }
        return events;
    }

    /** A listener that notes each call in heard. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every call on the proxy, whatever its arguments, appends only the method name and
        // returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        });
    }
}
