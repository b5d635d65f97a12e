/*
 * Lists friends whose invitation is still pending, using the same item_invite_record row as
 * InvietRecordAdapter. The name view shows the nickname, and the time view shows the formatted
 * createTime followed by two spaces and a fixed status note, so every row carries the same note.
 */
package com.example.basemode.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basemode.entity.InviteInfoBean;
import com.mirenor.mclibrary.utils.currency.DateUtils;
import com.smail.androidlibrary.R;

import java.util.List;

public class InvietRecordWaitAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {
    public InvietRecordWaitAdapter(@Nullable List<InviteInfoBean.Friend> data) {
        super(R.layout.item_invite_record, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InviteInfoBean.Friend friend) {
        TextView tv_invite_record_name_item = baseViewHolder.getView(R.id.tv_invite_record_name_item);
        tv_invite_record_name_item.setText(friend.getNickName());

        TextView tv_invite_record_time_item = baseViewHolder.getView(R.id.tv_invite_record_time_item);
        // As in the other adapter, createTime must parse as a long. A null or non-numeric value
        // makes Long.valueOf throw before the time text is set.
        tv_invite_record_time_item.setText(DateUtils.stampToDate(Long.valueOf(friend.getCreateTime()))+"  餐厅等级未到3级或未提现");
    }
}
