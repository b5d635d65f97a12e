/*
 * Base class for the app's activities. onCreate runs the subclass hooks around super.onCreate,
 * then locks portrait, optionally goes full screen, registers with EventBus, loads the layout and
 * styles the system bars. It then records the activity in AppManager's stack and calls initView,
 * getDataListening and showDataListening in that order. onDestroy undoes the EventBus registration
 * and the stack entry.
 */
package com.example.basemode.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.basemode.event.NoneEvent;
import com.example.netkreport.http.HttpRxListener;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.port.BaseUI;
import com.mirenor.mclibrary.utils.immersionBar.BarHide;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.mirenor.mclibrary.basic.BaseActivity implements BaseUI, HttpRxListener {

    protected static final String TAG = "BaseActivity";
    private FrameLayout mFlBannerContainer;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeSuperOnCreate and afterSuperOnCreate are empty hooks that subclasses override to
        // run code just before or just after the parent's onCreate.
        beforeSuperOnCreate();
        super.onCreate(savedInstanceState);
        afterSuperOnCreate();
        // Everything after the hooks sits in one try block, so an exception in any step, including
        // a subclass's initView, is only printed. The remaining steps are then skipped, and the
        // activity is left partly set up instead of crashing.
        try {
            //设置屏幕方向为垂直方向
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//禁止旋转屏幕
            }

            //设置全屏
            if (isFullScreen()) {
                // requestWindowFeature must run before setContentView, or Android throws. That is
                // why the full-screen step comes before the layout is loaded.
                requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
            }
            //注册事件

            if (!EventBus.getDefault().isRegistered(this)) {
                // EventBus.register throws if the class has no @Subscribe method and throws again
                // on a second registration. The empty none(NoneEvent) handler below and the
                // isRegistered check prevent both errors.
                EventBus.getDefault().register(this);
            }

            //加载布局
            setContentView(getLayoutResource());
            initImmersionBar();
            //添加Activity到堆栈
            addActivity();
            //初始化UI
            initView();
            //监听所有获取数据的方式
            getDataListening();
            //监听所有展示数据的方式
            showDataListening();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initImmersionBar() {
        // Two separate ImmersionBar chains each call init(). The first sets dark status-bar text
        // and fitsSystemWindows, and the second hides the navigation bar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true).init();
        //沉浸式
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                .init();


    }

    protected void beforeSuperOnCreate() {
    }

    protected void afterSuperOnCreate() {
    }

    protected void addActivity() {
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 不需要全屏，就不要重写此方法，需要全屏，重写此方法，return true 即可;
     *
     * @return true：全屏；false：取消全屏；
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 关闭Activity
     * 基类实现
     */
    @Override
    protected void onDestroy() {
        dismissLoading();
        // Removes the activity added in addActivity. The isRegistered check matters because
        // registration never happens if onCreate threw before reaching it.
        AppManager.getAppManager().finishActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * @param context 当前上下文
     * @param cls     目标Activity
     *                打开Activity
     */
    public void openActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * 点击返回键
     *
     * @param view
     */
    public void clickBack(View view) {
        // Takes a View so a layout's android:onClick can bind it. It finishes directly and does
        // not go through onBackPressed.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void none(NoneEvent noneEvent) {
    }

}
