/*
 * Sends events through DelayedTimeEventReportUtils, ActualTimeEventReportUtils and EventInit's
 * cars under the Consented application, then reads what StubServer received to check payloads and
 * the rules that gate them. Batched events appear at /event/delay only after the main looper is
 * advanced; instant events appear at /event/instant, and each body is compared with what
 * RequestInfo builds for that kind. Other tests probe EventInit.init's required settings, the
 * first-activation, retention and once-a-day gates kept in SpMmkv, and which names and /play paths
 * are allowed.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.basemode.http.BaseApi;
import com.example.netkreport.eventreport.ActualTimeEventReportUtils;
import com.example.netkreport.eventreport.BaseEventReportConfig;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.RequestInfo;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.exception.InitException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.http.POST;
import stub.server.StubServer;

/** Job 15: events reach the event host with RequestInfo's payloads, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class EventReportTest extends AppHarness {

    /**
     * AppHarness's static block runs before this class initialises, so the property already holds
     * StubServer's base URL; refuse/ is appended to it below.
     */
    private static final String HOST = System.getProperty("netconfig.dev");

    @Test
    public void delayedEventReachesTheHostInABatchWithTheDelayPayload() {
        DelayedTimeEventReportUtils.showFirstTimeGuidancePage("x");
        DelayedTimeEventReportUtils.showSystemMessagePage();
        DelayedTimeEventReportUtils.showLocalGroupPage();
        // waitFor advances the looper only 10 ms per pass, about 300 ms in all, which is not
        // enough for the batch to be sent.
        assertFalse(waitFor(() -> !StubServer.received("/event/delay").isEmpty(), 300));

        // Jumping the looper 10 s ahead lets the delayed send run, and all three events must
        // arrive as one batch.
        idle(10);
        await(() -> StubServer.received("/event/delay").size() == 1);
        JsonObject body = StubServer.received("/event/delay").get(0);
        JsonArray events = body.remove("events").getAsJsonArray();
        JsonObject event = events.get(0).getAsJsonObject();
        // each page has its own name
        String system = events.get(1).getAsJsonObject().get("name").getAsString();
        assertEquals(BaseEventReportConfig.APP_SHOW_SYSTEM_MESSAGE_PAGE, system);
        assertNotEquals(system, events.get(2).getAsJsonObject().get("name").getAsString());
        assertEquals(BaseEventReportConfig.APP_SHOW_FIRST_TIME_GUID_PAGE, event.get("name").getAsString());
        // params holds a JSON string, not an object, wrapping the argument given to
        // showFirstTimeGuidancePage.
        assertEquals("{\"from\":\"x\"}", event.get("params").getAsString());
        assertEquals("EVENT_APP_KEY_PLACEHOLDER", body.remove("app_key").getAsString());
        // With events and app_key taken out, the rest of the body must equal RequestInfo's delayed
        // payload built with no events.
        assertEquals(gson(RequestInfo.getInstance().createRequestJsonDelay(null)), body);
        assertEquals(EventInit.getInstance().getSdkUid(), body.get("sdk_uid").getAsString());
        assertTrue(body.has("package_name") && body.has("android_id"));
    }

    @Test
    public void coldStartReachesTheHostAtOnceWithTheFullPayloadAndTheHostsLocation() {
        // Waits for the location answer so the instant payload already carries the ids checked
        // below.
        await(() -> "440000".equals(EventInit.getInstance().getProvinceId()));
        ActualTimeEventReportUtils.coldStartApp();
        ActualTimeEventReportUtils.coldStartApp();

        // Two calls must give two requests, so cold start is not limited to once.
        await(() -> sent(BaseEventReportConfig.APP_USE_COLD_START).size() == 2);
        JsonObject body = StubServer.received("/event/instant").get(0);
        body.remove("event");
        assertEquals(gson(RequestInfo.getInstance().createRequestJsonInstant(null)), body);
        assertEquals("EVENT_APP_KEY_PLACEHOLDER", body.get("app_key").getAsString());
        assertEquals("440000", body.get("province_id").getAsString());
        assertEquals("440100", body.get("city_id").getAsString());
        assertEquals("440106", body.get("area_id").getAsString());
        assertEquals("广东省广州市天河区", body.get("geo_name").getAsString());
        assertFalse(body.get("ip").getAsString().isEmpty());
    }

    @Test
    public void initRefusesWhatItCannotStartWithout() {
        Application app = RuntimeEnvironment.getApplication();
        EventInit init = EventInit.getInstance();
        // Each call leaves out one requirement: the application, the app key, the debug host while
        // debug is on, and the release host while debug is off; each must throw InitException.
        assertThrows(InitException.class, () -> init.init(null, builder(HOST)));
        assertThrows(InitException.class, () -> init.init(app, new EventInit.Builder()
                .setHostDebug(HOST).setHostRelease(HOST).setDebug(true)));
        assertThrows(InitException.class, () -> init.init(app, new EventInit.Builder()
                .setAppKey("k").setHostRelease(HOST).setDebug(true)));
        assertThrows(InitException.class, () -> init.init(app, new EventInit.Builder()
                .setAppKey("k").setHostDebug(HOST).setDebug(false)));
    }

    @Test
    public void firstActivationIsSentOnceWithinAWeekAndRetriedAfterARefusal() throws Exception {
        String first = BaseEventReportConfig.APP_USE_FIRST_ACTIVATION;
        // 8 * 24 * 3600 * 1000 = 691,200,000 ms, eight days back, outside the week, so
        // firstActivation must send nothing.
        SpMmkv.put("sp_first_activation_time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        ActualTimeEventReportUtils.firstActivation();
        assertFalse(waitFor(() -> !StubServer.received("/event/instant").isEmpty(), 500));

        SpMmkv.remove("sp_first_activation_time");
        ActualTimeEventReportUtils.setActivationEventTime();
        // Instant events now go to /refuse/event/instant, the path the test expects to be refused.
        EventInit.getInstance().init(RuntimeEnvironment.getApplication(), builder(HOST + "refuse/"));
        ActualTimeEventReportUtils.firstActivation();
        await(() -> StubServer.received("/refuse/event/instant").size() == 1);
        // once the refusal is heard (onFail), the report is eligible again
        await(() -> {
            ActualTimeEventReportUtils.firstActivation();
            return StubServer.received("/refuse/event/instant").size() >= 2;
        });

        // Back at HOST, firstActivation is called on every await pass until exactly one is
        // accepted.
        EventInit.getInstance().init(RuntimeEnvironment.getApplication(), builder(HOST));
        await(() -> {
            ActualTimeEventReportUtils.firstActivation();
            return sent(first).size() == 1;
        });
        // Once is_first_activation_event is stored, a further call must send nothing more within
        // 500 ms.
        await(() -> SpMmkv.getBoolean("is_first_activation_event", false));
        ActualTimeEventReportUtils.firstActivation();
        assertFalse(waitFor(() -> sent(first).size() > 1, 500));
    }

    @Test
    public void retentionIsSentOnlyWhenRecordedTheDayAfterFirstActivation() {
        String retention = BaseEventReportConfig.APP_USE_RETENTION_ACTIVATION;
        Calendar day = Calendar.getInstance();
        // Two days before now is not the day after, so no retention event may be sent.
        day.add(Calendar.DAY_OF_MONTH, -2);
        SpMmkv.put("sp_first_activation_time", day.getTimeInMillis());
        ActualTimeEventReportUtils.setActivationEventTime();
        ActualTimeEventReportUtils.retentionActivation();
        // Runs any delayed work due within a minute of looper time before the real-time check.
        idle(60);
        assertFalse(waitFor(() -> !sent(retention).isEmpty(), 500));

        // One day forward puts the first activation on yesterday, the one case where retention
        // must be sent, exactly once.
        day.add(Calendar.DAY_OF_MONTH, 1);
        SpMmkv.put("sp_first_activation_time", day.getTimeInMillis());
        ActualTimeEventReportUtils.setActivationEventTime();
        ActualTimeEventReportUtils.retentionActivation();
        idle(60);
        await(() -> sent(retention).size() == 1);
    }

    @Test
    public void todaysActivationIsSentOnceADay() {
        String today = BaseEventReportConfig.APP_USE_TODAY_PROTECT_ACTIVATION;
        ActualTimeEventReportUtils.todayProtectActivation();
        idle(60);
        await(() -> sent(today).size() == 1);
        // The stored sp_today_cold_time must lie in the future, which is why the second call below
        // sends nothing.
        await(() -> SpMmkv.getLong("sp_today_cold_time", 0) > System.currentTimeMillis());

        ActualTimeEventReportUtils.todayProtectActivation();
        idle(60);
        assertFalse(waitFor(() -> sent(today).size() > 1, 500));
    }

    @Test
    public void onlyRegisteredNamesAndPlayPathsPass() {
        List<String> fails = new ArrayList<>();
        // The name is not registered, so onFail must be called before send returns; fails is
        // checked with no waiting.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_not_registered", new EventListener() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail(String msg) {
                fails.add(msg);
            }
        }));
        assertEquals(1, fails.size());
        idle(10);
        assertFalse(waitFor(() -> !StubServer.received("/event/delay").isEmpty()
                || !StubServer.received("/event/instant").isEmpty(), 500));

        int play = 0;
        // Every BaseApi method with a @POST path starting /play/ must pass checkHttpAction, and
        // there must be exactly six, so a seventh such method makes the count check fail.
        for (Method method : BaseApi.class.getMethods()) {
            POST post = method.getAnnotation(POST.class);
            if (post != null && post.value().startsWith("/play/")) {
                assertTrue(post.value(), EventInit.getInstance().getHttpCar().checkHttpAction(post.value()));
                play++;
            }
        }
        assertEquals(6, play);
        assertFalse(EventInit.getInstance().getHttpCar().checkHttpAction("sns/userinfo"));
        assertFalse(EventInit.getInstance().getHttpCar().checkHttpAction("/play/rule"));
    }

    /** Runs the main looper's delayed tasks due within the given seconds. */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The instant events of that name the host received. */
    private static List<JsonObject> sent(String name) {
        // Each instant body must hold an event object; a missing one makes getAsJsonObject return
        // null and the loop throw.
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject body : StubServer.received("/event/instant")) {
            if (name.equals(body.getAsJsonObject("event").get("name").getAsString())) {
                events.add(body);
            }
        }
        return events;
    }

    private static JsonElement gson(Object json) {
        // Reparses toString so a RequestInfo result compares with a received body as Gson trees,
        // by content.
        return JsonParser.parseString(json.toString());
    }

    /**
     * Reuses the current app key so only the hosts change; debug is on, so the debug host is the
     * one used.
     */
    private static EventInit.Builder builder(String host) {
        return new EventInit.Builder().setAppKey(EventInit.getInstance().getAppKey())
                .setHostDebug(host).setHostRelease(host).setDebug(true);
    }
}
