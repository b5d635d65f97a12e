/*
 * Robolectric tests of the splash screen that appears when the app comes back from the background.
 * One test starts the game activity and an in-app page, stops both, resumes the game, and expects
 * the next started intent to be SplashActivity with finishGotoMain false. The other tests build
 * SplashActivity directly, wait until an ad view is in its container, and close it through the
 * view tagged "anythink_ad_close" to see whether the game opens. The countdown tests use real
 * time, through Thread.sleep and waitFor, rather than advancing the looper.
 */
package com.smail.androidlibrary;

import static com.smail.androidlibrary.ConsentAndSplashTest.adIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.SplashActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 6: coming back from the background shows the hot-start splash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class HotStartSplashTest extends AppHarness {

    /** Lets the hot start's 3 s fast-click window pass. */
    private static void pastFastClickWindow() throws InterruptedException {
        // 3100 ms leaves a 100 ms margin over the 3 s window, so the next start is not read as a
        // fast click.
        Thread.sleep(3100);
    }

    private static ViewGroup adContainer(SplashActivity splash) {
        return splash.findViewById(R.id.splash_fl_ad_container);
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Waiting here first means the null check below shows that an in-app start opens no
        // splash, rather than that the fast-click window suppressed it.
        pastFastClickWindow();
        ActivityController<AgreementDetailsActivity> page = Robolectric.buildActivity(AgreementDetailsActivity.class).setup();
        assertNull("a start inside the app shows no splash", shadowOf(app).getNextStartedActivity());

        // Stopping the page and then the game leaves no activity started, which is the background
        // state; the sleep that follows makes the resume count as a hot start.
        page.pause().stop();
        game.pause().stop();
        pastFastClickWindow();
        game.start().resume();

        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the extra must be
        // present and false: this splash does not go on to open the game.
        assertFalse(hot.getBooleanExtra("finishGotoMain", true));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        await(() -> adIn(adContainer(splash)) != null);

        // Closing the ad finishes the splash. Checking both the activity's and the application's
        // shadow shows nothing was started from either, so the already-resumed game stays in
        // front.
        click(adContainer(splash).findViewWithTag("anythink_ad_close"));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondSplashShowsAFreshAdAndCanOpenTheGame() {
        // Without extras this splash simply finishes on close; it runs first so the second splash
        // below must load its own ad.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> adIn(adContainer(first)) != null);
        click(adContainer(first).findViewWithTag("anythink_ad_close"));
        assertTrue(first.isFinishing());

        // With finishGotoMain true, closing the ad should open AppActivity with the fade-in enter
        // animation.
        Intent toGame = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("finishGotoMain", true);
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, toGame).setup().get();
        await(() -> adIn(adContainer(second)) != null);
        click(adContainer(second).findViewWithTag("anythink_ad_close"));

        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.anim_fade_in, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
        assertTrue(second.isFinishing());
    }

    @Test
    public void countdownRestartsWhenTheAdLoadsLate() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        long opened = System.currentTimeMillis();
        // The load's answer waits on the main looper: the ad arrives two seconds after the screen opened.
        Thread.sleep(2000);
        SplashActivity splash = controller.start().resume().visible().get();
        await(() -> adIn(adContainer(splash)) != null);

        // The timeout is the time left until 7.2 s after creation; if the ad appeared at about 2.1
        // s, that is about 5.1 s. The splash must still be open then, so its countdown started
        // when the ad arrived, not when the screen opened; the next 4 s must then end it.
        assertFalse("ended by the first countdown",
                waitFor(splash::isFinishing, opened + 7200 - System.currentTimeMillis()));
        assertTrue(waitFor(splash::isFinishing, 4000));
    }

    @Test
    public void backPressedDuringTheCountdownOpensNothingLater() {
        Intent toGame = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("finishGotoMain", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, toGame).setup();
        SplashActivity splash = controller.get();
        await(() -> adIn(adContainer(splash)) != null);
        // The back press comes while the countdown runs, and the activity is then destroyed, so
        // any pending jump to the game must be dropped.
        splash.onBackPressed();
        controller.pause().stop().destroy();

        // A predicate that is never true turns waitFor into a plain 7.2 s wait, longer than the
        // countdown.
        waitFor(() -> false, 7200);
        assertNull("the game opened after the user left", shadowOf(splash).getNextStartedActivity());
    }
}
