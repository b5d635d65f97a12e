/*
 * Shows the signed-in user's profile, with the nickname, invitation code and avatar all read from
 * UserManager's stored user info. Its rows copy the code, open the invite screen, open one of two
 * agreement pages through goPrivacyPage, or close the screen. initView also creates a
 * NativeManager for the ad container and starts loading; the callback field shows the ad once
 * loading succeeds. The switch image only flips its own selected state.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.example.basemode.ad.nativead.NativeAdCallback;
import com.example.basemode.ad.nativead.NativeManager;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.manager.UserManager;
import com.example.basemode.utils.TextUtil;
import com.mirenor.mclibrary.utils.GlideImageUtils;
import com.smail.androidlibrary.R;

//个人信息
public class MineRealAcitvity extends BaseActivity {
    /**
     * Assigned in initView before loading starts, and also read by the callback field, which calls
     * showNativeAd on it after a successful load.
     */
    private NativeManager nativeManager;
    private FrameLayout flAD;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mine_real;
    }

    @Override
    public void initView() {
        TextView tvMineWxName = findViewById(R.id.tv_mine_wx_name);
        TextView tvMineWxInvite = findViewById(R.id.tv_mine_wx_invite);
        // getUserInfo() must be non-null here, because its getters are called directly for the
        // name, code and avatar.
        tvMineWxName.setText(UserManager.getInstance().getUserInfo().getNickName());
        tvMineWxInvite.setText("邀请码:" + UserManager.getInstance().getUserInfo().getInvitationCode());
        ImageView ivMineRealPhoto = findViewById(R.id.iv_mine_real_photo);
        GlideImageUtils.setImage(this, UserManager.getInstance().getUserInfo().getUserIcon(), ivMineRealPhoto);
        findViewById(R.id.iv_mine_wx_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again from UserManager when the button is tapped, not taken
                // from the text shown in tvMineWxInvite.
                TextUtil.Clipboard(MineRealAcitvity.this, UserManager.getInstance().getUserInfo().getInvitationCode());
            }
        });
        findViewById(R.id.rl_mine_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineRealAcitvity.this, InviteActivity.class));
            }
        });
        findViewById(R.id.iv_mine_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_mine_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 belongs to the rl_mine_user row and type 2 to rl_mine_privacy;
                // goPrivacyPage passes the number on as the agreementType extra.
                goPrivacyPage(1);
            }
        });

        findViewById(R.id.rl_mine_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrivacyPage(2);
            }
        });

        flAD = findViewById(R.id.fl_mine_ad);
        // The manager gets the container and callback; loadNativeAd only starts the load, and the
        // ad is shown later from onNativeAdLoaded.
        nativeManager = new NativeManager(this, flAD, callback);
        nativeManager.loadNativeAd();

        final  ImageView ivSwitch = findViewById(R.id.iv_mine_switch);
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports a fast click, the tap is ignored and the selected state
                // stays as it was.
                if (isFastClick()) {
                    return;
                }
                // Only the view's selected state changes; no other code here reads it.
                ivSwitch.setSelected(!ivSwitch.isSelected());
            }
        });
    }

    @Override
    public void getDataListening() {

    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {

    }

    /**
     * AgreementDetailsActivity picks the page from the int extra "agreementType".
     */
    private void goPrivacyPage(int type) {
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }


    /**
     * This is a field initializer, so it exists before initView; nativeManager is assigned before
     * loadNativeAd runs, so it is set by the time a load result arrives.
     */
    NativeAdCallback callback = new NativeAdCallback() {
        @Override
        public void onNativeAdLoaded() {
            nativeManager.showNativeAd();
        }

        // A failed load leaves the ad container as it was, and nothing is retried.
        @Override
        public void onNativeAdLoadFail(AdError adError) {

        }

        @Override
        public void onAdImpressed() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdCloseButtonClick() {

        }
    };
}
