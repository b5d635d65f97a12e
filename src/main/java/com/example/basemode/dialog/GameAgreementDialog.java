/*
 * Shows a full-screen consent dialog that back presses and outside taps cannot close. Agreeing
 * stores is_agreement = true in SpMmkv and runs initSDK, which starts the ad SDK, UMManager, the
 * logging switches, the network environment and finally the event-report and HTTP layer. Declining
 * stores false and exits through AppManager. Two text links open AgreementDetailsActivity with a
 * type code, and show and dismiss check the host Activity's state first.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.agg.next.umeng.UMManager;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.ad.InitSDK;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.eventreport.EventReportManager;
import com.example.netkreport.http.HttpInterfaceRegistrationManager;
import com.example.netkreport.http.HttpRxListener;
import com.example.netkreport.http.NetConfig;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.utils.SpMmkv;
import com.mirenor.mclibrary.utils.currency.Utils;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;
import com.xyz.event.InitListener;
import com.xyz.event.exception.InitException;

public class GameAgreementDialog extends Dialog implements HttpRxListener {

    private Activity context;
    private View.OnClickListener closeListener;
    private TextView tvRule;
    private TextView tvUser;
    private TextView tvPrivacy;
    private View.OnClickListener againListener;

    public GameAgreementDialog(Activity context) {
        super(context);
        this.context = context;
        // This is the private no-arg setContentView below, not Dialog's. It inflates the layout,
        // styles the window and then wires the clicks, so the views exist before initView looks
        // them up.
        setContentView();
    }


    private void setContentView() {
        setContentView(R.layout.dialog_game_agreement);
        setAttribute();
        initView();
    }


    private void setAttribute() {
        View v = findViewById(android.R.id.title);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        Resources resources = getContext().getResources();
        // The title divider is found by its name because it has no public R id. Each view may be
        // absent, so each is hidden only when found.
        View divider = findViewById(resources.getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With both cancel flags off, the back key and outside taps do nothing. Inside the dialog,
        // the agree and disagree buttons are the ones that call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    private void goPrivacyPage(int type) {
        Intent privacy = new Intent(getContext(), AgreementDetailsActivity.class);
        // getContext() wraps the Activity given to the constructor, so starting an activity from
        // it needs no new-task flag.
        privacy.putExtra("agreementType", type);
        //1：用户协议  2：隐私政策
        getContext().startActivity(privacy);
    }


    private void initView() {
        tvRule = findViewById(R.id.tv_game_rulle);
        //隐私政策
        findViewById(R.id.tv_game_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPrivacyPage(2);
            }
        });
        //用户协议
        findViewById(R.id.tv_game_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPrivacyPage(1);
            }
        });
        //同意
        findViewById(R.id.iv_history_rank_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs dismiss, then saves consent, then starts the SDKs. If the Activity is
                // finishing, dismiss does nothing, but the flag is still saved and initSDK still
                // runs.
                dismiss();
                SpMmkv.put("is_agreement",true);
                initSDK();
            }
        });

        //不同意
        findViewById(R.id.iv_history_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                SpMmkv.put("is_agreement",false);
                AppManager.getAppManager().AppExit(context);
            }
        });

    }


    /**
     * The DEV environment is set through NetConfig.setBase_Url before initEventReportAddHttp reads
     * NetConfig.BASE_LOG_EVENT for its event hosts.
     */
    public void initSDK() {
        initADSDK();
        UMManager.getInstance(getContext().getApplicationContext()).init();
        // A failure while switching off LogUtils logging is swallowed so the rest of the setup
        // still runs.
        try {
            LogUtils.getConfig().setLogSwitch(false);
        } catch (Exception e) {

        }
        com.mirenor.mclibrary.utils.LogUtils.LogOpen = false;

        NetConfig.setBase_Url(NetConfig.Environment.DEV);
        UMManager.getInstance(getContext().getApplicationContext()).setLogEnabled(false);
        initEventReportAddHttp();
    }

    private void initADSDK() {
        // Each call fetches the InitSDK instance with the application context. The steps run in
        // order: network debug logging, integration check, init with id and key, then the time
        // tick.
        InitSDK.getInstance(getContext().getApplicationContext()).setNetworkLogDebug(true);
        InitSDK.getInstance(getContext().getApplicationContext()).integrationChecking(getContext().getApplicationContext());
        InitSDK.getInstance(getContext().getApplicationContext()).init("YOUR_AD_APP_ID", "YOUR_AD_APP_KEY");
        InitSDK.getInstance(getContext().getApplicationContext()).initTimeTick();
    }


    private void initEventReportAddHttp() {
        //事件上报SDK和HTTP请求初始化
        com.mirenor.mclibrary.utils.LogUtils.e("初始化的域名", NetConfig.BASE_LOG_EVENT);
        // Uses the channel from Utils.getChannel() and the same host for debug and release, with
        // debug on. The register callback registers the HTTP interfaces, then the event reports,
        // then instant and delayed events.
        EventInit.Builder builder = new EventInit.Builder()

                .setAppKey("YOUR_EVENT_APP_KEY")
                .setChannel(Utils.getChannel())
                .setUmAppKey("YOUR_UMENG_APP_KEY")

                .setHostDebug(NetConfig.BASE_LOG_EVENT)
                .setHostRelease(NetConfig.BASE_LOG_EVENT)

                .setDebug(true)

                .setInitListener(new InitListener() {
            @Override
            public void register() {

                HttpInterfaceRegistrationManager.getInstance().registrationHttpInterface();
                EventReportManager.getInstance().registrationEventReport();
                //注册即时事件
                EventReportManager.getInstance().registrationInstantEventReport();
                //注册延迟事件
                EventReportManager.getInstance().registrationDelayEventReport();
            }
        });
        try {
            // An InitException is printed and logged but not rethrown, so the dialog flow
            // continues even if event reporting failed to start.
            EventInit.getInstance().init(getContext().getApplicationContext(), builder);
        } catch (InitException e) {
            e.printStackTrace();
            com.mirenor.mclibrary.utils.LogUtils.e("EventReport InitErr:", e.toString());
        }
    }


    /**
     * 设置关闭按钮监听
     *
     * @param listener listener
     */
    public void setCloseBtnListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void onResume() {

    }


    @Override
    public void show() {
        // show and dismiss do nothing when the host Activity is finishing or null, so no window
        // work is done on an Activity that is going away.
        if (context != null && !context.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (context != null && !context.isFinishing()) {
            super.dismiss();
        }
    }


    private void getPlayRule() {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/rule")) {
            return;
        }
        if(TextUtils.isEmpty(EventInit.getInstance().getSdkUid())){
            return;
        }
    }

    @Override
    public void httpResponse(Object data, boolean isHttpSuccess, int requestCode) {
        if (requestCode == 0) {
            BaseModel baseModel = (BaseModel) data;
            if (baseModel == null || baseModel.code != 200) {
                return;
            }
        }
    }


}
