/*
 * Loads the user's invitation stats from the server, fills the invite screen with them, and lets
 * the user share a rendered invite card to a WeChat chat. initView starts the request through
 * reqInvite, binds the views and wires the buttons. The response returns through httpResponse with
 * request code 1, which turns cent amounts into yuan text and keeps the bean in inviteInfo. The
 * record button passes that bean as JSON to InviteRecordActivity. goWeChat inflates a share
 * layout, adds a QR code and the avatar, and uses createBitmap to measure, lay out and draw views
 * off screen.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.share.zxing.QrcodeConfig;
import com.example.basemode.share.zxing.QrcodeView;
import com.example.basemode.utils.TextUtil;
import com.example.netkreport.eventreport.DelayedTimeEventReportUtils;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.mirenor.mclibrary.utils.LogUtils;
import com.smail.androidlibrary.R;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class InviteActivity extends BaseActivity {

    private TextView tvCash, tvInputCode, tvMasterAmount, tvMasterId, tvMasterName, tvMaster, tvIndirectAmount, tvFriendsAmount,
            tvTodayAmount, tvAnnualAmount, tvTotalAmount, tvInviteNum, tvInviteCode;
    private RelativeLayout rlMasterInfo;
    private ImageView ivMasterPhoto;
    /**
     * This is set only by a successful response. It stays null until then, and while it is null
     * the record button does nothing.
     */
    private InviteInfoBean inviteInfo;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_invite;
    }

    @Override
    public void getDataListening() {

    }

    /**
     * Builds and sends the invite-config request with request code 1, which httpResponse matches.
     * It stops with only a log line when the event SDK's HTTP gate rejects the path or when no SDK
     * uid is available.
     */
    private void reqInvite() {
        final String URL = "/play/invitation/config";
        if (!EventInit.getInstance().getHttpCar().checkHttpAction(URL)){
            LogUtils.e("BaseActivity", "被服务器限制了？" + URL);
            return;
        }

        String sdkUid = EventInit.getInstance().getSdkUid();
        if(TextUtils.isEmpty(sdkUid)){
            LogUtils.e("BaseActivity", "获取sdkUid失败");
            return;
        }
        // The decrypt manager and the body both come from this one map and are handed together to
        // the API call below.
        Map<String, Object> map = RequestBodyUtils.getRequestMap(URL, new HashMap<>());
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(map);
        RequestBody requestBody = RequestBodyUtils.getBody(map);

        Observable<BaseModel<InviteInfoBean>> inviteInfo = RtRxOkHttp.getApiService(decryptManager).getInviteInfo(requestBody);
        RtRxOkHttp.getInstance().createRtRx(inviteInfo, this, 1);
    }

    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {
        // Loading is dismissed for every response, whatever its code or outcome.
        dismissLoading();
        switch (requestCode) {
            case 1:
                BaseModel<InviteInfoBean> model = (BaseModel<InviteInfoBean>) data;
                // A null model or any code other than 200 leaves the screen as initView set it,
                // including the invite code taken from UserManager.
                if (model == null || model.code != 200) return;
                if (model.data != null) {
                    inviteInfo = model.data;
                    // 100分等于1元
                    tvCash.setText(model.data.getBalanceNum() / 100.0 + "元");
                    // Replaces the code shown from local user info with the server's value.
                    tvInviteCode.setText("我的邀请码：" + model.data.getCode());
                    tvInviteNum.setText(model.data.getFriendsNum() + "");
                    tvTotalAmount.setText(model.data.getNum() / 100.0 + "元");
                    tvAnnualAmount.setText(model.data.getAnnualAmount() / 100.0 + "元");
                    tvTodayAmount.setText(model.data.getTodayAmount() / 100.0 + "元");
                    tvFriendsAmount.setText(model.data.getFriendsAmount() / 100.0 + "元");
                    tvIndirectAmount.setText(model.data.getIndirectAmount() / 100.0 + "元");
                    //          我的师傅
                    if (model.data.getInviter() != null && model.data.getInviter().getNickName() != null) {
                        tvMaster.setText("我的师傅");
                        tvMasterName.setText(model.data.getInviter().getNickName());
                        tvMasterId.setText("ID:" + model.data.getInviter().getUsersecret());
                        tvMasterAmount.setText(model.data.getInviter().getNum() / 100.0 + "元");
                        GlideImageUtils.setImage(this, model.data.getInviter().getIcon(), ivMasterPhoto);
                        rlMasterInfo.setVisibility(View.VISIBLE);
                    } else {
                        tvMaster.setText("暂无师傅");
                        rlMasterInfo.setVisibility(View.GONE);
                        tvInputCode.setVisibility(View.VISIBLE);
                        tvInputCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void initView() {
        reqInvite();
        tvCash = findViewById(R.id.tv_invite_cash);
        tvInviteCode = findViewById(R.id.tv_invite_code);
        tvInviteNum = findViewById(R.id.tv_invite_num);
        tvTotalAmount = findViewById(R.id.tv_invite_totalamount);
        tvAnnualAmount = findViewById(R.id.tv_invite_annualamount);
        tvTodayAmount = findViewById(R.id.tv_invite_todayamount);
        tvFriendsAmount = findViewById(R.id.tv_invite_friendsamount);
        tvIndirectAmount = findViewById(R.id.tv_invite_indirectamount);
        tvMaster = findViewById(R.id.tv_invite_master_tag);
        tvMasterName = findViewById(R.id.tv_invite_master_name);
        tvMasterAmount = findViewById(R.id.tv_invite_master_cash);
        tvMasterId = findViewById(R.id.tv_invite_master_id);
        rlMasterInfo = findViewById(R.id.rl_invite_master_info);
        ivMasterPhoto = findViewById(R.id.iv_invite_master_photo);
        tvInputCode = findViewById(R.id.tv_invite_input_code);
        // Opens the record list only after data has arrived. It passes the whole bean as a JSON
        // extra, which InviteRecordActivity parses back.
        findViewById(R.id.ll_invite_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteInfo == null) return;
                Intent intent = new Intent(InviteActivity.this, InviteRecordActivity.class);
                intent.putExtra("inviteInfo", GsonUtils.toJson(inviteInfo));
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_invtie_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_invtie_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteRuleActivity.class));
            }
        });

        // This gives a code from local user info right away, and it stays until a successful
        // httpResponse replaces it.
        tvInviteCode.setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());
        findViewById(R.id.iv_invite_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button always uses the locally stored code, not the server's value.
                TextUtil.Clipboard(InviteActivity.this, UserManager.getInstance().getUserInfo().getInvitationCode());
            }
        });
        findViewById(R.id.iv_invite_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeChat();
            }
        });
    }

    /**
     * Builds the share card off screen and sends it. The view is inflated with no parent and is
     * never attached, so every size comes from explicit measure and layout calls. All sizes below
     * are raw pixels and are not scaled for screen density.
     */
    private void goWeChat() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_item, null);
        RelativeLayout rlContent = view.findViewById(R.id.rl_share_item);
        RelativeLayout rlContentSon = view.findViewById(R.id.rl_share_item_content);
        TextView tvNickName = view.findViewById(R.id.tv_share_item_nickname);
        tvNickName.setText(UserManager.getInstance().getUserInfo().getNickName());
        TextView tvCode = view.findViewById(R.id.tv_share_item_code);
        tvCode.setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());
        QrcodeView qvCode = view.findViewById(R.id.qv_share_code);
        QrcodeConfig qrcodeConfig = new QrcodeConfig();
        // The QR payload is the code URL from UserManager, with a fixed fallback when that URL is
        // null.
        qrcodeConfig.qrcodeOption.msg = UserManager.getInstance().getCodeUrl() != null ? UserManager.getInstance().getCodeUrl() : "http://www.baidu.com/";
        qrcodeConfig.detectOption.detectOuterShape = 2;
        qrcodeConfig.detectOption.detectInnerShape = 2;
        // The finder patterns, the modules and both ends of the gradient all use the same dark
        // grey, so the code renders in a single color.
        qrcodeConfig.detectOption.detectInnerColor = Color.parseColor("#333333");
        qrcodeConfig.detectOption.detectOuterColor = Color.parseColor("#333333");

        qrcodeConfig.qrcodeOption.qrColor = Color.parseColor("#333333");
        qrcodeConfig.qrcodeOption.gradientColor = Color.parseColor("#333333");
        qrcodeConfig.qrcodeOption.gradientStyle = 4;
        qrcodeConfig.qrcodeOption.qrStyle = 1;
        qrcodeConfig.logoOption.logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        qrcodeConfig.logoOption.logoStyle = 1;
        qrcodeConfig.logoOption.logoWidth = 30;
        qvCode.setQrCodeConfig(qrcodeConfig);
        // Fixes the QR view's size. After the exact measure and layout, getWidth and getHeight
        // return 213, and the layout params below copy those values.
        createBitmap(qvCode, 213, 213);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qvCode.getWidth(), qvCode.getHeight());
        params.setMargins(15, 15, 15, 15);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        qvCode.setLayoutParams(params);

        ImageView ivPhoto = view.findViewById(R.id.iv_share_item_real_photo);
        // Everything after the avatar is set runs inside this load callback, so the card is
        // rendered and sent only once the avatar has loaded.
        GlideImageUtils.setImage(this, UserManager.getInstance().getUserInfo().getUserIcon(), ivPhoto, new GlideImageUtils.ImageLoadCallback() {
            @Override
            public void success(Drawable resource) {
                ivPhoto.setImageDrawable(resource);
                // Sizes the avatar view to exactly 100 by 100 in the same way as the QR view.
                createBitmap(ivPhoto, 100, 100);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
                params2.setMargins(20, 0, 20, 0);

                //开始渲染
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(712, 309);
                // These params take effect only at the next measure, which the final createBitmap
                // call performs.
                viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                viewParams.setMargins(0, 0, 0, 15);
                rlContent.setLayoutParams(viewParams);
                RelativeLayout.LayoutParams contentSonParams = new RelativeLayout.LayoutParams(712, 232);
                contentSonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlContentSon.setLayoutParams(contentSonParams);
                // Renders the whole card, with its new params, onto a 750 by 1548 bitmap with a
                // white background.
                Bitmap card = createBitmap(view, 750, 1548);
                DelayedTimeEventReportUtils.clickShareBtn("share_from_wx");
                // The card goes to a WeChat chat as an image; WXEntryActivity closes on the answer.
                IWXAPI api = WXAPIFactory.createWXAPI(InviteActivity.this, WXEntryActivity.WX_APP_ID, true);
                api.registerApp(WXEntryActivity.WX_APP_ID);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = new WXMediaMessage(new WXImageObject(card));
                // WXSceneSession sends the image to a single chat rather than to Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        });

    }

    /**
     * Renders any view to a bitmap without attaching it. EXACTLY measure specs force the given
     * size, layout places the view at the origin, and drawing onto a white-filled ARGB_8888 canvas
     * gives an opaque background. Each call measures and lays out v again, so it also changes v's
     * current size.
     */
    public Bitmap createBitmap(View v, int width, int height) {

        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        v.draw(c);

        return bitmap;
    }


}
