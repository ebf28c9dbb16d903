/*
 * Binds the project rows nested under a group in ProjectGroupAdapter, which also wires up their
 * click handling.
 */
package com.lordetor.buildcorp.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.enterprise.ProjectItemModel;

import java.util.List;

public class ProjectGroupProjectAdapter extends BaseQuickAdapter<ProjectItemModel, BaseViewHolder> {
    public ProjectGroupProjectAdapter(List<ProjectItemModel> data) {
        super(R.layout.item_project_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemModel item) {
        // Rows show the project's full name, not the short name that ProjectAdapter uses.
        helper.setText(R.id.item_project_content_name, item.getFullName());


    }

}
