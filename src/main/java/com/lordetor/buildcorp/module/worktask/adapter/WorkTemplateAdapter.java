/*
 * Binds each WorkTemplateModel to the item layout given to the constructor, showing its name and a
 * completed-of-total line. For example, counts 3 and 10 give the fixed prefix followed by 3/10.
 */
package com.lordetor.buildcorp.module.worktask.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkTemplateModel;

import java.util.List;

/**
 * A project's work checklists (templates), each with its completed and total counts.
 */
public class WorkTemplateAdapter extends BaseQuickAdapter<WorkTemplateModel, BaseViewHolder> {
    public WorkTemplateAdapter(int layoutResId, @Nullable List<WorkTemplateModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTemplateModel item) {
        helper.setText(R.id.item_work_template_name, item.getName());
        helper.setText(R.id.item_work_template_count, "已完成" + item.getComplateCount() + "/" + item.getTotalCount());
    }
}
