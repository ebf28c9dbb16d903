/*
 * Binds message rows in one of two layouts chosen by message type. Types 5, 6, 7 and 9 use a
 * summary row with a fixed label per type; all other types show the message's own title and HTML
 * content. The counters set through setGg, setSys and setApply decide the unread dot on summary
 * rows outside search mode, and setSearch switches summary rows to a search-result layout. These
 * setters take effect for rows bound afterwards.
 */
package com.lordetor.buildcorp.module.home.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.common.utils.DateUtil;

import java.util.List;

public class MsgItemAdapter extends BaseQuickAdapter<MsgV2ItemModel, BaseViewHolder> {

    /**
     * Unread counters for notices (type 6), new-member applications (type 7) and the other summary
     * types; only zero versus non-zero is used.
     */
    private long gg, sys,apply;

    private boolean isSearch;

    public MsgItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setApply(long apply) {
        this.apply = apply;
    }

    public void setGg(long gg) {
        this.gg = gg;
    }

    public void setSys(long sys) {
        this.sys = sys;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgV2ItemModel item) {
        if (item.getType() == 6 || item.getType() == 5
                || item.getType() == 9 || item.getType() == 7) {
            showGongGao(helper, item);
        } else {
            showXiaoxi(helper, item);
        }
    }

    private void showGongGao(BaseViewHolder helper, MsgV2ItemModel item) {
        // This per-item dot stays only in search mode; otherwise it is replaced below by the
        // matching counter.
        helper.setVisible(R.id.item_msg_read_status, !item.isLook());
        if (item.getType() == 7){
            helper.setImageResource(R.id.item_msg_icon,R.mipmap.ic_apply);
        }else{
            // Types 5 and 9 get the system icon.
            helper.setImageResource(R.id.item_msg_icon, item.getType() == 6 ? R.drawable.newslist_icon_notice : R.drawable.newslist_icon_system);

        }
        if (isSearch){
            helper.setGone(R.id.item_msg_time,false);
            helper.setText(R.id.item_msg_title,item.getTitle());
            // Search results hide the time view and put the creator and the formatted release time
            // in the content line instead.
            helper.setText(R.id.item_msg_content,item.getCreateby() +"  " +DateUtil.retriveTimelineFormat(item.getReleaseTime()));

        }else{
            helper.setGone(R.id.item_msg_time,true);
            if (item.getType() == 6) {
                helper.setVisible(R.id.item_msg_read_status, gg != 0);

            }else if (item.getType() == 7) {
                helper.setVisible(R.id.item_msg_read_status, apply != 0);
            } else {
                helper.setVisible(R.id.item_msg_read_status, sys != 0);
            }
            if (item.getType() == 7){
                helper.setText(R.id.item_msg_title,"新成员申请");
            }else{
                helper.setText(R.id.item_msg_title,item.getType() == 6 ? "通知公告" : "系统消息");

            }
            // Applications show their content; notices and system messages show their title under
            // the fixed label.
            helper.setText(R.id.item_msg_content, item.getType() == 7?item.getContent():item.getTitle());
            // If the release time is null or formats as "0001/01/01", the creation time is
            // formatted instead, so a message that was never released shows when it was created.
            helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(DateUtil.retriveTimelineFormat(item.getReleaseTime()).equals("0001/01/01") || item.getReleaseTime() == null ? item.getCreateTime() : item.getReleaseTime()));

        }
    }

    private void showXiaoxi(BaseViewHolder helper, MsgV2ItemModel item) {
        helper.setVisible(R.id.item_msg_read_status, !item.isLook());
        // Shown again, as a reused row may last have held an announcement found by a search.
        helper.setGone(R.id.item_msg_time, true);
        helper.setText(R.id.item_msg_title, item.getTitle());
        // Content is parsed as HTML, so markup in it is rendered rather than shown as text.
        helper.setText(R.id.item_msg_content, Html.fromHtml(item.getContent()));
        // Source types 1 to 3 each get their own icon; any other value uses the notice icon.
        if (item.getSourceType() == 1) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_safety);
        } else if (item.getSourceType() == 2) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_quality);
        } else if (item.getSourceType() == 3) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_mission);
        } else {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_notice);
        }
        helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(DateUtil.retriveTimelineFormat(item.getReleaseTime()).equals("0001/01/01") || item.getReleaseTime() == null ? item.getCreateTime() : item.getReleaseTime()));
    }
}
