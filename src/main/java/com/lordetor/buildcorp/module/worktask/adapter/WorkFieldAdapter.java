/*
 * Shows one field per row, writing the field's name and its value into two text views; it has no
 * click handling.
 */
package com.lordetor.buildcorp.module.worktask.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkFieldItemModel;

import java.util.List;

public class WorkFieldAdapter extends BaseQuickAdapter<WorkFieldItemModel, BaseViewHolder> {
    public WorkFieldAdapter(int layoutResId, @Nullable List<WorkFieldItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFieldItemModel item) {

        helper.setText(R.id.item_work_field_name, item.getFieldName());
        // A null value shows as empty text, since TextView treats null as an empty string.
        helper.setText(R.id.item_work_field_value, item.getValue());
    }
}
