/*
 * Shows the invite rules layout, and its only behavior is a back image that closes the screen.
 */
package com.example.basemode.activity;

import android.view.View;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

public class InviteRuleActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_invite_rule;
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
        // The back button uses the same view id as the back button in InviteRecordActivity, looked
        // up through the base class findView.
        findView(R.id.iv_invtie_rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
