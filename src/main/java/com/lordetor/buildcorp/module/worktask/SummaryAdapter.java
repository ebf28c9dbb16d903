/*
 * Binds one row per project, showing its name and week and month counts chosen by project stage.
 * Each row nests a SummaryTypeAdapter list of the project's field groups. Week and month taps
 * forward type "1" or "2". Taps coming up from the nested list set this row's flag, then the row
 * item is forwarded with the nested type and stage, so mListener always receives the project-level
 * bean.
 */
package com.lordetor.buildcorp.module.worktask;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.module.statics.sub.OnTypeChildClickListener;

import java.util.List;

public class SummaryAdapter extends BaseQuickAdapter<DynamicTemplateBean, BaseViewHolder> {
    private final String projectStage;
    private OnTypeChildClickListener mListener;

    public SummaryAdapter(int layoutResId, String ProjectStage, @Nullable List<DynamicTemplateBean> data) {
        super(layoutResId, data);

        this.projectStage = ProjectStage;
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicTemplateBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // Stage "3" shows the End counts, and every other stage shows the regular counts.
        if ("3".equals(projectStage)) {
            helper.setText(R.id.construction_week_tv, item.getWeekCountEnd());
            helper.setText(R.id.construction_month_tv, item.getMonthCountEnd());
        } else {
            helper.setText(R.id.construction_week_tv, item.getWeekCount());
            helper.setText(R.id.construction_month_tv, item.getMonthCount());
        }
        // setGone shows the separator only when the row has at least one field group.
        // getSearchCount must therefore be non-null.
        helper.setGone(R.id.view, item.getSearchCount().size() != 0);
        RecyclerView dataRv = helper.getView(R.id.data_rv);
        // Rows are recycled, so each bind sets a fresh layout manager and adapter on the inner
        // list. It also removes any decoration left at index 0.
        dataRv.setLayoutManager(new LinearLayoutManager(mContext));
        if (dataRv.getItemDecorationCount() > 0) {
            dataRv.removeItemDecorationAt(0);
        }
        helper.getView(R.id.construction_week_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(item, "1", projectStage);
            }
        });
        helper.getView(R.id.construction_month_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(item, "2", projectStage);
            }
        });
        // The nested adapter is rebuilt on each bind with this adapter's stage, so the inner
        // counts follow the same End and regular choice.
        SummaryTypeAdapter adapter = new SummaryTypeAdapter(R.layout.item_summary_type, item.getSearchCount(), projectStage);
        adapter.setOnTypeChildClickListener(new OnTypeChildClickListener() {
            @Override
            public void onItemClick(Object o, String type, String projectStage) {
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
