/*
 * Shows the invite records carried in from InviteActivity as a JSON extra, split across three tab
 * images: friends, indirect friends and waiting friends. initView parses the extra and closes the
 * screen when that fails. It then binds the list and the tabs, with the friends tab selected and
 * its list shown at once. Each tab click selects only its own image and sets a new adapter, or
 * shows the empty-state text when its list is null or empty. The waiting tab uses a separate
 * adapter class.
 */
package com.example.basemode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.adapter.InvietRecordAdapter;
import com.example.basemode.adapter.InvietRecordWaitAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.InviteInfoBean;
import com.smail.androidlibrary.R;

public class InviteRecordActivity extends BaseActivity {
    private RecyclerView rvRecord;
    private ImageView ivFriend, ivIndirect, ivWait;
    private InviteInfoBean inviteInfo;
    private TextView tvRecord;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_invite_record;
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
        // A parse failure is swallowed and leaves inviteInfo null. The check below then finishes
        // the screen, so no click handler runs with a null bean.
        try {
            inviteInfo = GsonUtils.fromJson(getIntent().getStringExtra("inviteInfo"), InviteInfoBean.class);
        } catch (Exception e) {
        }
        if (inviteInfo == null) {
            finish();
            return;
        }

        tvRecord = findViewById(R.id.tv_invite_record_null);
        rvRecord = findViewById(R.id.rv_invite_record);
        // This tells RecyclerView that the list's own size does not change with the adapter's
        // contents.
        rvRecord.setHasFixedSize(true);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        findView(R.id.iv_invtie_rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFriend = findViewById(R.id.iv_record_friend);
        ivFriend.setSelected(true);
        // This handler uses ivIndirect and ivWait, which are bound further down. That works
        // because the handler runs only on a click, after initView has finished.
        ivFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFriend.setSelected(true);
                ivIndirect.setSelected(false);
                ivWait.setSelected(false);
                if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0) {
                    tvRecord.setVisibility(View.GONE);
                    rvRecord.setVisibility(View.VISIBLE);
                    InvietRecordAdapter adapter = new InvietRecordAdapter(inviteInfo.getFriends());
                    rvRecord.setAdapter(adapter);
                } else {
                    tvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setVisibility(View.GONE);
                }
            }
        });
        // Runs the same logic as the friends-tab click once, so the screen opens showing that
        // tab's data.
        if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0) {
            tvRecord.setVisibility(View.GONE);
            rvRecord.setVisibility(View.VISIBLE);
            InvietRecordAdapter adapter = new InvietRecordAdapter(inviteInfo.getFriends());
            rvRecord.setAdapter(adapter);
        } else {
            tvRecord.setVisibility(View.VISIBLE);
            rvRecord.setVisibility(View.GONE);
        }


        ivIndirect = findViewById(R.id.iv_record_indirect);
        ivIndirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps on this tab, using the base class check.
                if (isFastClick())return;
                ivIndirect.setSelected(true);
                ivFriend.setSelected(false);
                ivWait.setSelected(false);

                if (inviteInfo.getIndirectfriends() != null && inviteInfo.getIndirectfriends().size() > 0) {
                    tvRecord.setVisibility(View.GONE);
                    rvRecord.setVisibility(View.VISIBLE);
                    InvietRecordAdapter adapter = new InvietRecordAdapter(inviteInfo.getIndirectfriends());
                    rvRecord.setAdapter(adapter);
                } else {
                    tvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setVisibility(View.GONE);
                }
            }
        });
        ivWait = findViewById(R.id.iv_record_wait);
        ivWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick())return;
                ivWait.setSelected(true);
                ivIndirect.setSelected(false);
                ivFriend.setSelected(false);

                if (inviteInfo.getWaitfriends() != null && inviteInfo.getWaitfriends().size() > 0) {
                    tvRecord.setVisibility(View.GONE);
                    rvRecord.setVisibility(View.VISIBLE);
                    // Waiting records use their own adapter class instead of InvietRecordAdapter.
                    InvietRecordWaitAdapter adapter = new InvietRecordWaitAdapter(inviteInfo.getWaitfriends());
                    rvRecord.setAdapter(adapter);
                } else {
                    tvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setVisibility(View.GONE);
                }
            }
        });


    }


}
