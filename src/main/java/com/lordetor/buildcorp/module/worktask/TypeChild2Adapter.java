/*
 * Binds DynamicTemplateBean rows into a name and a count text, using optionCountEnd when
 * projectStage is "3" and optionCount otherwise. Tapping the count sets the item's flag and passes
 * the item, the fixed "0" and projectStage to the listener from setOnTypeChildClickListener. That
 * listener has to be set before any tap.
 */
package com.lordetor.buildcorp.module.worktask;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.module.statics.sub.OnTypeChildClickListener;

import java.util.List;

public class TypeChild2Adapter extends BaseQuickAdapter<DynamicTemplateBean, BaseViewHolder> {

    private OnTypeChildClickListener mListener;
    private String projectStage;

    public TypeChild2Adapter(int layoutResId, List<DynamicTemplateBean> data,String projectStage) {
        super(layoutResId, data);
        this.projectStage = projectStage;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicTemplateBean item) {
        helper.setText(R.id.name_tv, item.getOptionValue());
        // projectStage must not be null, since equals is called on it for every row.
        helper.setText(R.id.construction_tv, projectStage.equals("3") ? item.getOptionCountEnd() : item.getOptionCount());
        // A new listener is attached on each bind, so a recycled row always reports the item it
        // currently shows.
        helper.getView(R.id.construction_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setFlag(true);
                mListener.onItemClick(item, "0",projectStage);
            }
        });
    }

    public void setOnTypeChildClickListener(OnTypeChildClickListener listener) {
        mListener = listener;
    }
}
