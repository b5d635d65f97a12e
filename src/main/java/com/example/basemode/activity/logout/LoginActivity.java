/*
 * Entry screen of the app. Once the "is_agreement" flag is set, either already or through
 * GameAgreementDialog, it asks for phone-state and storage permissions and then calls goNext
 * whether they were granted or not. goNext loads a splash ad and starts a timeout; an ad failure,
 * dismissal or timeout each end in goLogic, which opens the game activity for a stored user with
 * an openid and otherwise shows the WeChat login controls. A WeChat auth code arrives as a
 * LoginEvent and drives login(). login() retries through SHandler while SDK values are missing,
 * then posts /play/login, and httpResponse saves the returned user and opens the game activity.
 */
package com.example.basemode.activity.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.ad.splash.SplashInstance;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.ad.splash.SplashManager;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.dialog.GameAgreementDialog;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.event.LoginEvent;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.immersionBar.ImmersionBar;
import com.smail.androidlibrary.R;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyz.event.EventInit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//登录页
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    private LinearLayout mLoginPrivacy;
    private ImageView mLoginUserPrivacySelect;

    private TextView mLoginUserPrivacy;
    private ImageView mLoginWeChat;
    private RelativeLayout mFlADContent;
    private TextView mTvLoginPrivacy;

    private boolean mADShowing; //开屏是否已经开始展示
    private boolean mADCanShow; //开屏是否允许展示

    /**
     * Makes goNext run once, even though the dialog dismissal and the permission callbacks can
     * each reach it.
     */
    private boolean mGoNext;
    /**
     * Holds only the latest timeout; onAdShow replaces it with a new count after
     * stopToNextTimeOutCount has disposed the old one.
     */
    private Disposable mGoNextTimeOutDisposable;

    /**
     * Counts the login() calls for the current WeChat code, including the first; a new code
     * starts the count afresh.
     */
    private int mRetryNumbers;
    /**
     * Set from each LoginEvent with status 1; it is sent as "code" in the login request and copied
     * onto the returned UserInfo.
     */
    private String mWeChatCode;

    /**
     * Created in initView, so the login retries posted through it run on the thread that created
     * the activity.
     */
    private SHandler mHandler;
    private static final int WHAT_LOGIN = 1;  //登录重试的消息
    private static final int LOGIN_SECRET_RETRY_NUMBER = 3;  //登录重试的次数
    private static final int LOGIN_SECRET_RETRY_INTERVAL = 1000;//登录重试的间隔


    @Override
    protected void beforeSuperOnCreate() {
        super.beforeSuperOnCreate();
        setTheme(R.style.AppTheme);
    }

    @Override
    protected void afterSuperOnCreate() {
        super.afterSuperOnCreate();

        // Consent was already given earlier, so the dialog is skipped and the permission step runs
        // at once.
        if (SpMmkv.getBoolean("is_agreement", false)) {
            permission();
            return;
        }
        // Without consent the dialog comes first; agreeing starts the SDKs, then the flow goes on.
        GameAgreementDialog dialog = new GameAgreementDialog(this);
        // Dismissing the dialog without agreeing leaves the flag false, so the screen stays as it
        // is and no ad or login step starts.
        dialog.setOnDismissListener(d -> {
            if (SpMmkv.getBoolean("is_agreement", false)) {
                permission();
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .reset()
                .fullScreen(true)
                .init();
        mLoginWeChat = findViewById(R.id.ll_login_wechat);
        mLoginPrivacy = findViewById(R.id.ll_login_content);
        mLoginUserPrivacySelect = findViewById(R.id.iv_login_user_privacy_select);
        mLoginUserPrivacy = findViewById(R.id.tv_login_user_privacy);
        mFlADContent = findViewById(R.id.fl_ad_container);
        mTvLoginPrivacy = findViewById(R.id.tv_login_privacy);
        mADCanShow = true; //默认允许展示开屏

        // The agreement checkbox starts checked, so the WeChat button works unless the user
        // unchecks it.
        mLoginUserPrivacySelect.setSelected(true);
        mHandler = new SHandler(this);
        DelayedTimeEventReportUtils.showSplashPage();

    }

    @Override
    public void getDataListening() {

        mLoginUserPrivacySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginUserPrivacySelect.setSelected(!v.isSelected());
            }
        });

        mLoginUserPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrivacyPage(1);
            }
        });

        mLoginWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is blocked until the checkbox is selected.
                if (!mLoginUserPrivacySelect.isSelected()) {
                    ToastUtils.showShort("请同意用户协议、隐私协议");
                    return;
                }
                loginWeChat();
            }
        });

        mTvLoginPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrivacyPage(2);
            }
        });
    }

    @Override
    public void showDataListening() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending timeout, so goLogic does not run after the activity is destroyed.
        if (mGoNextTimeOutDisposable != null) {
            mGoNextTimeOutDisposable.dispose();
            mGoNextTimeOutDisposable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(LoginEvent wxLoginEvent) {
        if (wxLoginEvent == null) {
            return;
        }
        switch (wxLoginEvent.status) {
            case 1://已拿到微信的授权码
                {
                    mWeChatCode = wxLoginEvent.code;
                    // Resetting the count here gives each new code its full set of attempts.
                    mRetryNumbers = 0;
                    // Only whether the code is empty is logged, never the code itself.
                    LogUtils.e("微信code", TextUtils.isEmpty(mWeChatCode) ? "empty" : "received");
                    showLoading();
                    login();
                }
                break;
            case 2://取消
                {
                    toastMsg("取消登录");
                }
                break;
            case 3://拒绝
                {
                    toastMsg("拒绝授权");
                }
                break;
            default:
                break;
        }
    }

    /**
     * intervalRange(0, 6, 0, 1, SECONDS) emits 0 through 5 at 0, 1, 2, 3, 4 and 5 seconds, then
     * completes, so goLogic runs about 5 seconds after the start unless the count is disposed
     * first.
     */
    private void startToNextTimeOutCount() {
        //广告超时逻辑，计时结束就进入后续流程
        mGoNextTimeOutDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        goLogic();
                    }
                })
                .subscribe();
    }

    /**
     * The disposed reference is kept; startToNextTimeOutCount overwrites it the next time it runs.
     */
    private void stopToNextTimeOutCount() {
        if (mGoNextTimeOutDisposable != null) {
            mGoNextTimeOutDisposable.dispose();
        }
    }

    /**
     * Both the granted and the denied callback go to goNext, so a refusal only delays the flow.
     */
    private void permission() {

        //无论授权与否都会进入下一步
        if (PermissionUtils.isGranted("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            goNext();
        } else {
            PermissionUtils.permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            goNext();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            goNext();
                        }
                    }).request();
        }
    }

    private void goNext() {
        if (mGoNext) {
            return;
        }
        mGoNext = true;
        //广告在登录前进行
        fetchSplash();
        // The timeout starts alongside the ad load; onAdLoaded cancels it, and onAdShow starts a
        // new one.
        startToNextTimeOutCount();
    }

    /**
     * Decides where to go after the splash phase: a missing user or an empty openid shows the
     * login controls and clears the ad container, and any other user goes to the game activity.
     */
    private void goLogic() {
        LogUtils.e("goLogic", "goLogic");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtils.e("goLogic", "userInfo == null");
            goLogin();
            mFlADContent.removeAllViews();
            return;
        }

        if (TextUtils.isEmpty(userInfo.getOpenid())) {
            LogUtils.e("goLogic", "TextUtils.isEmpty(userInfo.getOpenid())");
            goLogin();
            mFlADContent.removeAllViews();
        } else {
            goMain();
        }


    }

    private void goMain() {
        LogUtils.e("goMain", "goMain");
        try {
            // The game activity is looked up by class name; if it cannot be found, the trace is
            // printed and this screen stays open.
            Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (cls != null) {
                startActivity(new Intent(this, cls));
                this.overridePendingTransition(R.anim.anim_fade_in,
                        R.anim.anim_fade_out);
                this.finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both controls are revealed only here, once there is no usable stored user.
     */
    private void goLogin() {
        mLoginWeChat.setVisibility(View.VISIBLE);
        mLoginPrivacy.setVisibility(View.VISIBLE);
    }

    private void fetchSplash() {
        LogUtils.e("开屏加载==", "fetchSplash");


        //流程
        //加载成功，取消超时，展示开屏
        //加载失败，执行后续逻辑
        //超时，执行后续逻辑
        //展示，重新开始超时计时

        SplashManager splashManager = new SplashManager(this);
        splashManager.setSplashListener(new SplashListener() {
            @Override
            public void onDownloadConfirm(Context activity, ATAdInfo entity, ATNetworkConfirmInfo info) {
                LogUtils.e("开屏加载==", "onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                LogUtils.e("开屏加载==", "onDeeplinkCallback");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.e("开屏加载==", "onAdLoaded");
                // The timeout is cancelled while the ad is shown, and onAdShow starts it again.
                stopToNextTimeOutCount();
                showSplash();
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtils.e("开屏加载失败==", adError.getFullErrorInfo());
                // A failed load skips the ad and goes straight to the routing step.
                goLogic();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                LogUtils.e("开屏加载==", "onAdShow");
                startToNextTimeOutCount();
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                LogUtils.e("开屏加载==", "onAdClick");
                // Clicking the ad removes its views from the container, and the flow continues on
                // the next timeout or dismissal.
                mFlADContent.removeAllViews();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                LogUtils.e("开屏加载==", "onAdDismiss");
                // Cancelling first means a pending timeout cannot call goLogic a second time after
                // this dismissal.
                stopToNextTimeOutCount();
                goLogic();
            }
        });
        // True is passed to loadAD; the load result arrives through the listener above.
        splashManager.loadAD(true);
        // Stored under this class's canonical name, the same key showSplash uses to fetch it, in
        // place of an earlier screen's spent manager.
        SplashInstance.getInstance().removeSplashManager(LoginActivity.class.getCanonicalName());
        SplashInstance.getInstance().putSplashManager(LoginActivity.class.getCanonicalName(), splashManager);
        LogUtils.e("开屏加载==", "执行");

    }

    //在广告容器中展示已加载的开屏，只展示一次
    private void showSplash() {
        // Runs at most once: mADShowing is set before the readiness check, so if the manager is
        // missing or not ready, later calls still do nothing.
        if (mADShowing) {
            return;
        }
        if (!mADCanShow) {
            return;
        }
        mADShowing = true;
        SplashManager splashManager = SplashInstance.getInstance().getSplashManager(LoginActivity.class.getCanonicalName());
        // The manager comes from SplashInstance under this class's key, the one fetchSplash
        // stored.
        if (splashManager != null && splashManager.isADReady()) {
            splashManager.showAD(this, mFlADContent);
        }

    }

    private void loginWeChat() {
        // WeChat answers through WXEntryActivity, which posts the LoginEvent that wxLogin handles.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the state value "login" is sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * Each call counts as one attempt, so with LOGIN_SECRET_RETRY_NUMBER at 3, calls 1 to 3 may
     * proceed and call 4 shows "登录失败" and stops.
     */
    private void login() {

        // A refusal from getHttpCar ends the login at once, without counting an attempt or
        // scheduling a retry.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/login")) {
            LogUtils.e(TAG, "登录被服务器限制了？/play/login");
            dismissLoading();
            return;
        }

        mRetryNumbers++;
        if (mRetryNumbers > LOGIN_SECRET_RETRY_NUMBER) {
            dismissLoading();
            toastMsg("登录失败");
            return;
        }
        // A missing SDK uid or province ID posts WHAT_LOGIN after 1000 ms; SHandler then calls
        // login() again, which uses up another attempt.
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtils.e(TAG, "登录，获取sdkUid失败");
            mHandler.sendEmptyMessageDelayed(WHAT_LOGIN, LOGIN_SECRET_RETRY_INTERVAL);
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getProvinceId())) {
            LogUtils.e(TAG, "登录，获取省市ID失败");
            mHandler.sendEmptyMessageDelayed(WHAT_LOGIN, LOGIN_SECRET_RETRY_INTERVAL);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("code", mWeChatCode); //微信Code
        // RequestBodyUtils builds the request map for the /play/login path; the same map gives
        // both the DecryptManager and the request body.
        Map<String, Object> requestMap = RequestBodyUtils.getRequestMap("/play/login", map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<UserInfo>> observable = RtRxOkHttp.getApiService(decryptManager).login(body);
        // Request code 1 is passed here, and the result comes back through httpResponse.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * Loading is dismissed on every result; only a non-null model with code 200 saves the user and
     * leaves this screen, and any other result keeps the login controls in place.
     */
    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {
        dismissLoading();
        if (data != null) {
            BaseModel<UserInfo> baseModel = (BaseModel<UserInfo>) data;
            if (baseModel != null) {
                if (baseModel.code == 200) {
                    if (baseModel.data != null) {
                        // The WeChat code used for this login is stored on the returned UserInfo
                        // before it is saved.
                        baseModel.data.setCode(mWeChatCode);
                    }
                    UserManager.getInstance().setUserInfo(baseModel.data);
                    toastMsg("登陆成功");
                    LogUtils.e("SplashActivity", "login success, code=" + baseModel.code);
                    try {
                        Class<?> cls = Class.forName("org.cocos2dx.javascript.AppActivity");
                        if (cls != null) {
                            startActivity(new Intent(this, cls));
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Unlike goMain, this always finishes the screen, even when the game activity
                    // class cannot be found.
                    finish();
                }
            }
        }
    }

    /**
     * 1 opens the user agreement and 2 the privacy page, both read by AgreementDetailsActivity
     * from "agreementType".
     */
    private void goPrivacyPage(int type) {
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }

    public static class SHandler extends Handler {
        /**
         * The weak reference means a pending retry message does not keep the activity alive; once
         * it is collected, the retry is dropped.
         */
        private WeakReference<LoginActivity> mRef;

        public SHandler(LoginActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOGIN: {
                    // Each WHAT_LOGIN message runs login() again, and login() enforces the attempt
                    // limit.
                    if (mRef.get() != null) {
                        mRef.get().login();
                    }
                }
                break;
            }

        }
    }
}
