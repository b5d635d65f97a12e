/*
 * Covers the start with and without stored consent, the consent dialog's agree, disagree and link
 * buttons, and the agreement pages they open. Tests under the default application begin without
 * consent, so LoginActivity shows the dialog; the Consented application stores consent before
 * start. Whether the SDKs started is read from three signs: logs under the UMManager tag, a
 * /event/location request at StubServer, and a non-empty EventInit sdk uid. grantPermissions and
 * adIn are shared with ColdStartSplashTest.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.activity.logout.SplashActivity;
import com.google.gson.JsonObject;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.xyz.event.EventInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;


import stub.server.StubServer;

/** Jobs 1 to 3: the start with and without consent, the consent dialog and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndSplashTest extends AppHarness {

    /**
     * Grants the two runtime permissions on the application's shadow; tests that expect the splash
     * ad call it before setting up LoginActivity.
     */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Searches the whole subtree under the container by tag; null means no ad has been placed yet.
     */
    static View adIn(ViewGroup container) {
        return container.findViewWithTag("anythink_ad");
    }

    @Test
    @Config(application = AppHarness.Consented.class)
    public void startWithConsentStartsTheSdksAndTheSplashAdShows() {
        // Consented's onCreate has already run when the test body starts, so these signs come from
        // application start, before any activity exists.
        assertFalse(ShadowLog.getLogsForTag("UMManager").isEmpty());
        await(() -> !StubServer.received("/event/location").isEmpty());
        JsonObject asked = StubServer.received("/event/location").get(0);
        assertEquals("EVENT_APP_KEY_PLACEHOLDER", asked.get("app_key").getAsString());
        assertFalse(EventInit.getInstance().getSdkUid().isEmpty());
        // The province id is filled asynchronously after the request, so it is awaited rather than
        // asserted.
        await(() -> !EventInit.getInstance().getProvinceId().isEmpty());
        assertTrue(EventInit.getInstance().getHttpCar().checkHttpAction("/play/login"));

        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup container = login.findViewById(R.id.fl_ad_container);
        await(() -> adIn(container) != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutConsentNoSdkStartsAndTheHotSplashFindsNoAd() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Coming back to the app before agreeing: the hot-start screen's ad cannot load.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without consent the hot-start SplashActivity must give up and finish within 1.5 s of
        // real time, with no ad in its container.
        assertTrue(waitFor(splash::isFinishing, 1500));
        assertNull(adIn(splash.findViewById(R.id.splash_fl_ad_container)));

        // None of the three signs of SDK start may appear while consent is missing.
        assertTrue(ShadowLog.getLogsForTag("UMManager").isEmpty());
        assertTrue(EventInit.getInstance().getSdkUid().isEmpty());
        assertTrue(StubServer.received("/event/location").isEmpty());
    }

    @Test
    public void agreeStoresConsentStartsTheSdksAndTheSplashGoesOn() {
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Agreeing must close the dialog, store is_agreement as true, and then let the splash ad
        // and the SDK start follow within the await time.
        click(dialog.findViewById(R.id.iv_history_rank_agree));

        assertFalse(dialog.isShowing());
        assertTrue(SpMmkv.getBoolean("is_agreement", false));
        ViewGroup container = login.findViewById(R.id.fl_ad_container);
        await(() -> adIn(container) != null);
        await(() -> !StubServer.received("/event/location").isEmpty());
        assertFalse(EventInit.getInstance().getSdkUid().isEmpty());
        assertFalse(ShadowLog.getLogsForTag("UMManager").isEmpty());

        click(container.findViewWithTag("anythink_ad_close"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_wechat).getVisibility());
    }

    @Test
    public void disagreeStoresRefusalFinishesEveryScreenAndEndsTheProcess() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An agreement page is opened first so the disagree step can be shown to finish that
        // second activity as well, not only LoginActivity.
        click(dialog.findViewById(R.id.tv_game_privacy));
        Intent page = shadowOf(login).getNextStartedActivity();
        AgreementDetailsActivity details = Robolectric.buildActivity(AgreementDetailsActivity.class, page).setup().get();

        click(dialog.findViewById(R.id.iv_history_rank_close));

        assertFalse(dialog.isShowing());
        // The default true makes this fail when the key is missing, so refusal must be stored as
        // an explicit false.
        assertFalse(SpMmkv.getBoolean("is_agreement", true));
        assertTrue(login.isFinishing());
        assertTrue(details.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM, so the test can check it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(StubServer.received("/event/location").isEmpty());
    }

    @Test
    public void dialogLinksOpenTheAgreementPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        click(dialog.findViewById(R.id.tv_game_user));
        AgreementDetailsActivity user = open(shadowOf(login).getNextStartedActivity(), 1);
        assertPage(user, R.string.title_user_privacy, "https://static.app.example/ct/ctservice.html");

        click(dialog.findViewById(R.id.tv_game_privacy));
        AgreementDetailsActivity privacy = open(shadowOf(login).getNextStartedActivity(), 2);
        assertPage(privacy, R.string.title_privacy, "https://static.app.example/ct/ctprivacy.html");
        // Opening the pages leaves the dialog showing, so consent is still pending.
        assertTrue(dialog.isShowing());

        // 3 is neither of the types the dialog links send; for it the page must show an empty
        // title and load no URL.
        Intent other = new Intent(login, AgreementDetailsActivity.class).putExtra("agreementType", 3);
        AgreementDetailsActivity blank = Robolectric.buildActivity(AgreementDetailsActivity.class, other).setup().get();
        assertEquals("", ((TextView) blank.findViewById(R.id.public_bar_text)).getText().toString());
        assertNull(shadowOf((WebView) blank.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * The -1 default for a missing extra never equals 1 or 2, so an intent without agreementType
     * fails here.
     */
    private static AgreementDetailsActivity open(Intent intent, int type) {
        assertEquals(AgreementDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("agreementType", -1));
        return Robolectric.buildActivity(AgreementDetailsActivity.class, intent).setup().get();
    }

    private static void assertPage(AgreementDetailsActivity page, int title, String url) {
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.public_bar_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
