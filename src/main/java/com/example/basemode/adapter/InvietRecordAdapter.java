/*
 * Binds each InviteInfoBean.Friend to one item_invite_record row. The name view gets the friend's
 * nickname, and the time view gets createTime formatted by DateUtils.stampToDate.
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

public class InvietRecordAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {
    public InvietRecordAdapter(@Nullable List<InviteInfoBean.Friend> data) {
        super(R.layout.item_invite_record, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InviteInfoBean.Friend friend) {
        TextView tv_invite_record_name_item = baseViewHolder.getView(R.id.tv_invite_record_name_item);
        tv_invite_record_name_item.setText(friend.getNickName());

        TextView tv_invite_record_time_item = baseViewHolder.getView(R.id.tv_invite_record_time_item);
        // createTime is a String, so it must hold a decimal integer. Long.valueOf throws
        // NumberFormatException on null or non-numeric text, and the time view of that row is then
        // never filled.
        tv_invite_record_time_item.setText(DateUtils.stampToDate(Long.valueOf(friend.getCreateTime())));
    }
}
