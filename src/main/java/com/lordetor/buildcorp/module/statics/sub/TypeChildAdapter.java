/*
 * Binds option rows that show an option value and two counts. A tap on either count sets the
 * item's flag to true and then calls the listener with type "0" and stage "2" or "3". The flag
 * lets a parent handler tell which options were tapped.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;

import java.util.List;

public class TypeChildAdapter extends BaseQuickAdapter<DynamicTemplateBean, BaseViewHolder> {
    /**
     * Clicks call this directly, so setOnTypeChildClickListener must be called before any count
     * can be tapped.
     */
    private OnTypeChildClickListener mListener;

    public TypeChildAdapter(int layoutResId, @Nullable List<DynamicTemplateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicTemplateBean item) {
        helper.setText(R.id.name_tv, item.getOptionValue());
        helper.setText(R.id.construction_tv, item.getOptionCount());
        helper.setText(R.id.ending_tv, item.getOptionCountEnd());
        // Stage "2" here and "3" below match SummaryActivity's mapping, where the first page gets
        // "2" and the second gets "3".
        helper.getView(R.id.construction_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setFlag(true);
                mListener.onItemClick(item, "0", "2");
            }
        });
        helper.getView(R.id.ending_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setFlag(true);
                mListener.onItemClick(item, "0", "3");
            }
        });
    }

    public void setOnTypeChildClickListener(OnTypeChildClickListener listener) {
        this.mListener = listener;
    }
}
