/*
 * Drives LoginActivity's cold-start splash under the Consented application, where consent is
 * stored before the app starts, and checks where each ending leads. Each test stores a user JSON
 * or none, grants the two permissions, sets up the activity and waits for a view tagged
 * anythink_ad in fl_ad_container, then ends the splash by closing the ad, clicking it or letting
 * the load fail. The tests expect a stored user with an openid to end in AppActivity with a
 * fade-in and LoginActivity finishing, and any other case to show the login controls.
 */
package com.smail.androidlibrary;

import static com.smail.androidlibrary.ConsentAndSplashTest.adIn;
import static com.smail.androidlibrary.ConsentAndSplashTest.grantPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.manager.UserManager;
import com.mirenor.mclibrary.utils.SpMmkv;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.app.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job 4: the cold-start splash in LoginActivity and where it leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHarness.Consented.class)
public class ColdStartSplashTest extends AppHarness {

    /**
     * Must run before buildActivity so the user is already stored when LoginActivity starts.
     */
    private static void storeUser(String json) {
        SpMmkv.put(UserManager.KEY_USER_INFO, json);
    }

    private static void assertGameOpened(LoginActivity login) {
        ShadowActivity shadow = shadowOf(login);
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // sees the next start or null.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.anim_fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(login.isFinishing());
    }

    private static void assertLoginControlsShown(LoginActivity login) {
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_wechat).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_content).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void splashAdDismissedTakesAStoredUserIntoTheGame() {
        storeUser("{\"openid\":\"o-1\",\"nickName\":\"A\"}");
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup container = login.findViewById(R.id.fl_ad_container);
        await(() -> adIn(container) != null);
        // Nothing may be started while the ad is still on screen; the game opens only after the ad
        // ends.
        assertNull(shadowOf(login).getNextStartedActivity());

        click(container.findViewWithTag("anythink_ad_close"));
        assertGameOpened(login);
    }

    @Test
    public void splashAdDismissedShowsTheLoginControlsToANewUser() {
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup container = login.findViewById(R.id.fl_ad_container);
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_content).getVisibility());
        await(() -> adIn(container) != null);

        click(container.findViewWithTag("anythink_ad_close"));
        assertLoginControlsShown(login);
        assertEquals(0, container.getChildCount());

        click(login.findViewById(R.id.tv_login_privacy));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementDetailsActivity.class.getName(), page.getComponent().getClassName());
        // 2 is the type the privacy link sends; ConsentAndSplashTest shows type 2 loads the
        // privacy page.
        assertEquals(2, page.getIntExtra("agreementType", -1));
    }

    @Test
    public void clickedSplashMovesOnWhenTheFiveSecondsAreUp() {
        storeUser("{\"openid\":\"o-2\"}");
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup container = login.findViewById(R.id.fl_ad_container);
        await(() -> adIn(container) != null);

        click(adIn(container));
        // Clicking the ad empties the container at once, but the move on is delayed: nothing
        // finishes within 3.5 s, and the finish comes within the next 8 s.
        assertEquals(0, container.getChildCount());
        assertFalse(waitFor(login::isFinishing, 3500));
        assertTrue(waitFor(login::isFinishing, 8000));
        assertGameOpened(login);
    }

    @Test
    @Config(application = MyApplication.class)
    public void failedAdLoadShowsTheLoginControlsToAUserWithoutOpenid() {
        // Consent stored after this app started: the ad SDK never started, so the load fails.
        SpMmkv.put("is_agreement", true);
        // A user is stored but has no openid, so the test expects the login controls rather than
        // the game.
        storeUser("{\"nickName\":\"no openid\"}");
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Gives the failed load 1.5 s of real time to reveal the login row.
        assertTrue(waitFor(() -> login.findViewById(R.id.ll_login_wechat).getVisibility() == View.VISIBLE, 1500));
        assertLoginControlsShown(login);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
