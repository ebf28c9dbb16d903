/*
 * Binds project team groups to rows, showing each group's name and its head count.
 */
package com.lordetor.buildcorp.module.projecteam.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.ProjectTeamItemModel;

import java.util.List;

public class ProjectTeamGroupAdapter extends BaseQuickAdapter<ProjectTeamItemModel,BaseViewHolder> {


    public ProjectTeamGroupAdapter(int layoutResId, @Nullable List<ProjectTeamItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectTeamItemModel item) {
        helper.setText(R.id.item_pt_g_name,item.getPartName());
        // The count is wrapped in parentheses, so a count of 5 shows as "(5)".
        helper.setText(R.id.item_pt_g_count,"("+item.getPersonCount()+")");
    }
}
