package com.mirenor.mclibrary.utils.immersionBar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects status and navigation bar settings for an activity; init() applies them to its window.
 * Content is laid out under a transparent status bar. Without reset(), init() adds its flags to
 * those set before, so several builders on one activity add up.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mReset;
    private boolean mDarkFont;
    private float mStatusBarAlpha;
    private Boolean mFitsSystemWindows;
    private BarHide mBarHide;
    private boolean mFullScreen;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * @param statusBarAlpha how dark the status bar gets where dark icons are not supported
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusBarAlpha) {
        mDarkFont = isDarkFont;
        mStatusBarAlpha = statusBarAlpha;
        return this;
    }

    /**
     * Keeps the content below the system bars.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    /**
     * Drops the settings applied before.
     */
    public ImmersionBar reset() {
        mReset = true;
        mFitsSystemWindows = false;
        return this;
    }

    /**
     * Lays the content out under the navigation bar as well.
     */
    public ImmersionBar fullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        int flags = (mReset ? 0 : decor.getSystemUiVisibility())
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusBarColor = Color.TRANSPARENT;
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusBarColor = Color.argb(Math.round(mStatusBarAlpha * 255), 0, 0, 0);
            }
        }
        window.setStatusBarColor(statusBarColor);
        if (mFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        if (mBarHide == BarHide.FLAG_HIDE_NAVIGATION_BAR) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (mFitsSystemWindows != null && content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(mFitsSystemWindows);
            child.requestApplyInsets();
        }
    }
}
