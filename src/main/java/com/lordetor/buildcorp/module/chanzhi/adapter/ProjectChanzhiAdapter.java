/*
 * Renders a list of project-type groups, each row showing a type name, an icon and a nested
 * vertical list of that type's projects drawn by ProjectChanzhiSubAdapter. The activity and year
 * given at construction are held for the adapter's life. They are passed, with the tapped
 * project's id and name, to ChanzhiDetailActivity.open when an inner row is clicked. Each bind
 * rebuilds the inner list's layout manager, adapter and divider, so a recycled row carries no list
 * state from the group it showed before.
 */
package com.lordetor.buildcorp.module.chanzhi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.valueplan.ValuePlanAppStandingBookProTypeDetailDto;
import com.lordetor.buildcorp.model.valueplan.ValuePlanAppStandingBookProTypeDto;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiDetailActivity;

import java.util.List;

public class ProjectChanzhiAdapter extends BaseQuickAdapter<ValuePlanAppStandingBookProTypeDto, BaseViewHolder> {


    private Activity mActivity;
    private String mYear;

    public ProjectChanzhiAdapter(Activity activity,String year,List data) {
        super(R.layout.item_project_chanzhi, data);
        mActivity = activity;
        mYear = year;
    }
    @Override
    protected void convert(BaseViewHolder helper, ValuePlanAppStandingBookProTypeDto item) {
        helper.setText(R.id.item_project_chanzhi_name,item.getProjectType());
        // An empty or null icon URL falls back to the bundled drawable; otherwise the path is
        // appended to a fixed host and loaded remotely.
        if (TextUtils.isEmpty(item.getIconUrl()))
            helper.setImageResource(R.id.item_project_chanzhi_icon, R.drawable.icon_xiangmu);
        else
            showImage(helper.getView(R.id.item_project_chanzhi_icon), item.getIconUrl());

        // A new inner adapter is made per bind over this group's details, so each group's click
        // handler reads rows from its own data.
        ProjectChanzhiSubAdapter innerAdapter = new ProjectChanzhiSubAdapter(item.getDetails());
        innerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position) {
                // This item is the inner adapter's detail row at the clicked position, shadowing
                // the group item of the enclosing bind.
                ValuePlanAppStandingBookProTypeDetailDto item = (ValuePlanAppStandingBookProTypeDetailDto) adapter.getItem(position);
                ChanzhiDetailActivity.open(mActivity,mYear,item.getProjectId(),item.getProjectName());
            }
        });

        RecyclerView innerRecyclerView = helper.getView(R.id.item_project_projects);
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        innerRecyclerView.setAdapter(innerAdapter);
        // The divider of an earlier bind is removed first, so dividers don't stack on a recycled
        // inner list.
        if (innerRecyclerView.getItemDecorationCount() > 0)
            innerRecyclerView.removeItemDecorationAt(0);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.bg_sep));
        innerRecyclerView.addItemDecoration(itemDecoration);

    }

    private void showImage(ImageView iv,String path){
        // Cropping runs before rounding, so the 6-pixel corners are cut on the already
        // centre-cropped image.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6));
        Glide.with(mContext).load("http://images.example/"+path)
                .apply(options).into(iv);
    }
}
