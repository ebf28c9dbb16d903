/*
 * Binds a project row with its name and a star that is yellow when the project is a collection and
 * gray otherwise. The star is registered as a child click view, so taps on it reach the hosting
 * screen's item child click listener instead of the row click.
 */
package com.lordetor.buildcorp.module.monitor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.monitor.MonitorProjectModel;

import java.util.List;

public class MonitorProjectAdapter extends BaseQuickAdapter<MonitorProjectModel, BaseViewHolder> {

    public MonitorProjectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorProjectModel item) {
        helper.setText(R.id.item_monitor_project_name,item.getName());
        if (item.isCollection())
            helper.setImageResource(R.id.item_monitor_project_status,R.drawable.wujiaoxing_yellow);
        else
            helper.setImageResource(R.id.item_monitor_project_status,R.drawable.wujiaoxing_gray);
        helper.addOnClickListener(R.id.item_monitor_project_status);
    }
}
