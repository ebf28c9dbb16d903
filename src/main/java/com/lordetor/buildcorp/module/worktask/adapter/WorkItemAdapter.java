/*
 * Renders field names as a selectable side menu. The checked row gets a white background,
 * primary-coloured text and a visible side marker, while the others use the page background and
 * grey text. Which row is checked comes only from each model's isChecked flag.
 */
package com.lordetor.buildcorp.module.worktask.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkFieldItemModel;

import java.util.List;

public class WorkItemAdapter extends BaseQuickAdapter<WorkFieldItemModel, BaseViewHolder> {
    public WorkItemAdapter(int layoutResId, @Nullable List<WorkFieldItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFieldItemModel item) {

        helper.setBackgroundColor(R.id.item_work_item_container, item.isChecked()
                ? mContext.getResources().getColor(R.color.white)
                : mContext.getResources().getColor(R.color.colorBg));

        helper.setTextColor(R.id.item_work_item_name, item.isChecked()
                ? mContext.getResources().getColor(R.color.colorPrimary)
                : mContext.getResources().getColor(R.color.color666));

        // setVisible hides with INVISIBLE rather than GONE, so the marker keeps its space and rows
        // stay aligned whether checked or not.
        helper.setVisible(R.id.item_work_item_side, item.isChecked());

        helper.setText(R.id.item_work_item_name, item.getFieldName());
    }
}
