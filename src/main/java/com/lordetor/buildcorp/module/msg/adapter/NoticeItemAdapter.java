/*
 * Binds message rows: title, business type name, an unread marker, a sender line, a date and an
 * optional selection checkbox. The date is the release time, or the create time when the release
 * time formats as the placeholder date. The checkbox appears only when choose mode is on, and its
 * taps go to the adapter's child-click listener.
 */
package com.lordetor.buildcorp.module.msg.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class NoticeItemAdapter extends BaseQuickAdapter<MsgV2ItemModel, BaseViewHolder> {

    private boolean showPlatform;
    private boolean isChooseMode;


    public NoticeItemAdapter(int layoutResId, List data, boolean showPlatform) {
        super(layoutResId, data);
        this.showPlatform = showPlatform;
    }
    /**
     * Only sets the flag; rows show the new mode only when they are bound again.
     */
    public void setChooseMode(boolean isChooseMode){
        this.isChooseMode = isChooseMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgV2ItemModel item) {
        helper.setText(R.id.item_msg_title,item.getTitle());
        // A missing business type name is shown as an empty string, so the row never shows a value
        // left over from an earlier bind.
        helper.setText(R.id.type_tv,TextUtils.isEmpty(item.getMessageBusinessTypeName())?"":item.getMessageBusinessTypeName());
        // The unread marker is visible only while isLook() is false.
        helper.setVisible(R.id.item_msg_read_status,!item.isLook());
        // The sender line falls back to the creator when there is no publisher name.
        if (TextUtils.isEmpty(item.getMessagePublisherName())){
            helper.setText(R.id.item_msg_content,item.getCreateby());
        }else{
            helper.setText(R.id.item_msg_content,item.getMessagePublisherName());
        }
        if (item.getType() != 4 && item.getType() != 5){
            item.getType();
        }

        Date timelineText = item.getReleaseTime();
        // 没有发布时间时使用创建时间
        if (DateUtil.retriveTimelineFormat(timelineText).equals("0001/01/01")){
            timelineText = item.getCreateTime();
        }
        helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(timelineText));
        // setGone with true makes the checkbox visible and with false hides it, so the checkbox
        // shows only in choose mode.
        helper.setGone(R.id.item_msg_choose,isChooseMode);
        helper.setChecked(R.id.item_msg_choose,item.isChoosed());
        // Registers the checkbox as a child view, so its taps reach the adapter's item-child click
        // listener rather than the row's click.
        helper.addOnClickListener(R.id.item_msg_choose);
    }
}
