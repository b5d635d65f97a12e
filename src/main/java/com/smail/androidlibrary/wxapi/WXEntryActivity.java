/*
 * Passes each incoming intent to the WeChat SDK's handleIntent, which calls back onReq or onResp.
 * onResp turns a SendAuth answer into a LoginEvent on the default EventBus, and both callbacks
 * close the activity.
 */
package com.smail.androidlibrary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.basemode.event.LoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers. An auth answer is posted on EventBus as a LoginEvent: status 1 with
 * the code, 2 cancelled by the user, 3 denied. The screen closes after each answer.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mApi is made only here. onNewIntent relies on onCreate having run first on this
        // instance.
        mApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return the newest intent rather than the one that
        // started the activity.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat get no handling; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) baseResp).code;
            // Any errCode other than the three below posts nothing, and the activity still
            // finishes. The code is passed along even for a cancel or a denial.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    EventBus.getDefault().post(new LoginEvent(code, 1));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new LoginEvent(code, 2));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    EventBus.getDefault().post(new LoginEvent(code, 3));
                    break;
            }
        }
        finish();
    }
}
