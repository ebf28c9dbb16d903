/*
 * Binds the middle level of the summary: each row is a field group showing its name and a total,
 * using the End total when the stage is "3". Each row nests a TypeChild2Adapter of the group's
 * options. A tap from that nested list sets the group's flag and forwards the group item with the
 * nested type and stage to mListener.
 */
package com.lordetor.buildcorp.module.worktask;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.module.statics.sub.OnTypeChildClickListener;

import java.util.List;

public class SummaryTypeAdapter extends BaseQuickAdapter<DynamicTemplateBean, BaseViewHolder> {
    private OnTypeChildClickListener mListener;
    private String projectStage;

    public SummaryTypeAdapter(int layoutResId, @Nullable List<DynamicTemplateBean> data, String projectStage) {
        super(layoutResId, data);

        this.projectStage = projectStage;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicTemplateBean item) {
        helper.setText(R.id.name_tv, item.getTemplateFieldName());
        // equals is called on projectStage, so the constructor must receive a non-null stage.
        helper.setText(R.id.construction_tv, projectStage.equals("3") ? item.getOptionTotalCountEnd() : item.getOptionTotalCount());
        RecyclerView dataRv = helper.getView(R.id.data_rv);
        dataRv.setLayoutManager(new LinearLayoutManager(mContext));
        if (dataRv.getItemDecorationCount() > 0) {
            dataRv.removeItemDecorationAt(0);
        }
        // The options adapter is rebuilt on each bind because the inner list belongs to a recycled
        // row.
        TypeChild2Adapter adapter = new TypeChild2Adapter(R.layout.item_type_child_two, item.getOptions(), projectStage);
        adapter.setOnTypeChildClickListener(new OnTypeChildClickListener() {
            @Override
            public void onItemClick(Object o, String type, String projectStage) {
                // This flag is what SummaryFrag checks to decide which groups become search
                // filters, and it clears the flag once read.
                item.setFlag(true);
                mListener.onItemClick(item, type, projectStage);
            }
        });
        dataRv.setAdapter(adapter);
    }

    public void setOnTypeChildClickListener(OnTypeChildClickListener listener) {
        this.mListener = listener;
    }
}
