/*
 * Renders a sectioned member list. Header items show their header text, and content items show
 * either a team block or a person block built from the wrapped Member.
 */
package com.lordetor.buildcorp.module.projecteam.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.model.member.MemberSection;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MemberSection,BaseViewHolder> {


    public SectionAdapter(int sectionHeadResId, int layoutResId, List<MemberSection> data) {
        super(sectionHeadResId, layoutResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MemberSection item) {
        // Both branches set the header's visibility because recycled views keep their previous
        // state. setGone removes the view entirely when the header text is empty.
        if(TextUtils.isEmpty(item.header)){
            helper.setGone(R.id.item_member_header_header,false);
        }else{
            helper.setGone(R.id.item_member_header_header,true);
            helper.setText(R.id.item_member_header_header,item.header);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSection item) {
        Member member = item.t;
        // Each branch shows one block and hides the other, so a holder recycled from the other
        // kind of row never shows both. The mine marker uses setVisible, which hides the view but
        // keeps its space.
        if(member.isTeam()){
            helper.setGone(R.id.item_member_content_user,false);
            helper.setGone(R.id.item_member_content_depart,true);
            helper.setText(R.id.item_member_content_depart_content,member.getExtendName());
            helper.setVisible(R.id.item_member_content_depart_mine,member.isMine());
        }else{
            helper.setGone(R.id.item_member_content_user,true);
            helper.setGone(R.id.item_member_content_depart,false);
            helper.setText(R.id.item_member_content_user_depart,member.getTypeName());
            helper.setText(R.id.item_member_content_user_name,member.getName());
        }
    }
}
