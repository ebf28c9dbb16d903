/*
 * Binds one member application per row: a two-character avatar text, the name, an optional reason,
 * the time, the source, and a status button whose look depends on the status and on the review
 * permission passed to the constructor.
 */
package com.lordetor.buildcorp.module.home;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ApplyInfoModel;

import java.util.List;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyInfoModel, BaseViewHolder> {

    private boolean isAdd = false;

    public ApplyListAdapter(int layoutResId, List<ApplyInfoModel> data, boolean isAdd) {
        super(layoutResId, data);
        this.isAdd = isAdd;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyInfoModel item) {
        // Registers the status view for child clicks, which reach the activity's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.status_tv);
        // The avatar text is the last two characters of the name, so "ABCDE" gives "DE"; names of
        // two characters or fewer show in full.
        helper.setText(R.id.nickname_tv, item.getSUserName().length() > 2 ? item.getSUserName().substring(item.getSUserName().length() - 2) : item.getSUserName());
        helper.setText(R.id.name_tv, item.getSUserName());
        // The reason row is visible only when a reason exists.
        helper.setGone(R.id.reason_ll, !TextUtils.isEmpty(item.getApplyReason()));
        helper.setText(R.id.reason_tv, TextUtils.isEmpty(item.getApplyReason()) ? "" : item.getApplyReason());
        helper.setText(R.id.time_tv, item.getCreateTimeStr());
        // Type 1 shows its type name; any other type shows the R.string.source HTML text filled
        // with the inviter's name.
        helper.setText(R.id.source_tv, item.getApplyType() == 1 ? item.getApplyTypeName() : Html.fromHtml(mContext.getResources().getString(R.string.source, item.getInviteUserName())));

        // The status indexes this array, so it must be between 0 and 3.
        helper.setText(R.id.status_tv, (new String[]{"", "同意", "已同意", "已拒绝"})[item.getStatus()]);
        // Pending rows (status 1) get white text on a background chosen by isAdd, and all others
        // get gray text on white; both branches set values because rows are recycled.
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.status_tv, Color.WHITE);
            helper.setBackgroundRes(R.id.status_tv, isAdd ? R.drawable.btn_clicked : R.drawable.bg_gray_3dp);
        } else {
            helper.setTextColor(R.id.status_tv, Color.GRAY);
            helper.setBackgroundRes(R.id.status_tv, R.drawable.bg_white);
        }
    }
}
