/*
 * Binds one project row of a group: its name, this month's and last month's plan and finish values
 * as ready-made strings, and the two finish percentages.
 */
package com.lordetor.buildcorp.module.chanzhi.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.valueplan.ValuePlanAppStandingBookProTypeDetailDto;

import java.util.List;

public class ProjectChanzhiSubAdapter extends BaseQuickAdapter<ValuePlanAppStandingBookProTypeDetailDto, BaseViewHolder> {


    public ProjectChanzhiSubAdapter( List data) {
        super(R.layout.item_project_chanzhi_sub, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ValuePlanAppStandingBookProTypeDetailDto item) {
        helper.setText(R.id.item_project_chanzhi_sub_name,item.getProjectName());
        helper.setText(R.id.item_project_chanzhi_CurrentMonthPlanValue,item.getCurrentMonthPlanValueStr());
        helper.setText(R.id.item_project_chanzhi_CurrentMonthFinishValue,item.getCurrentMonthFinishValueStr());
        // A percentage of exactly "-" marks a missing value and is shown bare; any other value
        // gets a percent sign, so "85" shows as "85%", and a null, which TextUtils.equals does not
        // match to "-", would show as "null%".
        if (TextUtils.equals("-",item.getFinishPercent()))
            helper.setText(R.id.item_project_chanzhi_FinishPercent,"-");
        else
            helper.setText(R.id.item_project_chanzhi_FinishPercent,item.getFinishPercent()+"%");

        helper.setText(R.id.item_project_chanzhi_LastMonthPlanValue,item.getLastMonthPlanValueStr());
        helper.setText(R.id.item_project_chanzhi_LastMonthFinishValue,item.getLastMonthFinishValueStr());
        // Same rule as the current month, applied to last month's percentage.
        if (TextUtils.equals("-",item.getLastFinishPercent()))
            helper.setText(R.id.item_project_chanzhi_LastFinishPercent,"-");
        else
            helper.setText(R.id.item_project_chanzhi_LastFinishPercent,item.getLastFinishPercent()+"%");
    }

}
