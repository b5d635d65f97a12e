/*
 * Checks the launch without stored consent: the application built from the manifest is a
 * MyApplication, and a freshly set-up LoginActivity hides the ll_login_wechat row and shows
 * GameAgreementDialog.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.dialog.GameAgreementDialog;

import org.cocos2dx.javascript.app.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the app starts from the manifest and the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppHarness {

    @Test
    public void appStartsIntoTheLoginScreenWithTheConsentDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The condition never holds, so this only runs the main looper for about 300 ms of real
        // time, letting posted tasks run before the checks; the false result is ignored.
        waitFor(() -> false, 300);

        assertEquals(View.GONE, login.findViewById(R.id.ll_login_wechat).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameAgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
