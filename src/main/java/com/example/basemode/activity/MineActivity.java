/*
 * Shows the user page. It has a back button, two rows that open AgreementDetailsActivity, and a
 * toggle image.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

public class MineActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mine;
    }

    @Override
    public void getDataListening() {

    }

    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {

    }

    @Override
    public void showDataListening() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_mine_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_mine_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 and 2 match the cases handled in AgreementDetailsActivity.showDataListening.
                // Any other value would leave that page untitled and blank.
                goPrivacyPage(1);
            }
        });
        findViewById(R.id.rl_mine_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrivacyPage(2);
            }
        });
        ImageView ivSwitch = findViewById(R.id.iv_mine_switch);
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick())return;
                // Ignores rapid repeat taps, then only flips the image's selected state; nothing
                // else is saved or sent here.
                ivSwitch.setSelected(!ivSwitch.isSelected());
            }
        });

    }

    /**
     * The type goes into the agreementType extra, which is the key AgreementDetailsActivity reads.
     */
    private void goPrivacyPage(int type) {
        Intent intent = new Intent(MineActivity.this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }


}
