/*
 * Binds project team people to rows showing name and job, and makes the mobile view a clickable
 * child.
 */
package com.lordetor.buildcorp.module.projecteam.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.ProjectTeamItemModel;

import java.util.List;

public class ProjectTeamPersonAdapter extends BaseQuickAdapter<ProjectTeamItemModel,BaseViewHolder> {


    public ProjectTeamPersonAdapter(int layoutResId, @Nullable List<ProjectTeamItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectTeamItemModel item) {
        helper.setText(R.id.item_pt_p_name,item.getPersonName());
        helper.setText(R.id.item_pt_p_job,item.getJob());
        // Registering the child click sends taps on the mobile view to the adapter's child-click
        // listener, which whoever owns the adapter sets, instead of to the row's item click.
        helper.addOnClickListener(R.id.item_pt_p_mobile);
    }
}
