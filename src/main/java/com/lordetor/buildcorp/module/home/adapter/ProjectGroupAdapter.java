/*
 * Renders project groups as a header with a name, an icon and an open/closed indicator, over a
 * nested vertical list of the group's projects. Each bind builds that list with a new
 * ProjectGroupProjectAdapter. The type given at construction decides where a tapped project leads:
 * mode 1 opens the project board page in the in-app web view with the project id, mode 2 opens the
 * node-statistics screen for the project's system id and name, and other values do nothing. The
 * adapter only reads isCollapsed; whoever toggles it must rebind the row.
 */
package com.lordetor.buildcorp.module.home.adapter;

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
import com.lordetor.buildcorp.model.enterprise.ProjectGroupModel;
import com.lordetor.buildcorp.model.enterprise.ProjectItemModel;
import com.lordetor.buildcorp.module.common.CommonX5WebViewActivity;
import com.lordetor.buildcorp.module.statics.sub.JiedianLevel3Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectGroupAdapter extends BaseQuickAdapter<ProjectGroupModel, BaseViewHolder> {

    /**
     * Held to start the web view or the statistics screen when a project is tapped.
     */
    private Activity mActivity;

    private int type;//1-系统看板  2-节点统计

    public ProjectGroupAdapter(Activity activity, List data, int type) {
        super(R.layout.item_project_head, data);
        this.mActivity = activity;
        this.type = type;

    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectGroupModel item) {
        helper.setText(R.id.item_project_header_name, item.getName());
        if (TextUtils.isEmpty(item.getIconUrl())) {
            // Groups without an icon load a shared default project image from the same server.
            showImage(helper.getView(R.id.item_project_header_icon), "/link/appPic/PrjTypeList/project.png");
        } else {
            showImage(helper.getView(R.id.item_project_header_icon), item.getIconUrl());

        }
        ProjectGroupProjectAdapter projectAdapter = new ProjectGroupProjectAdapter(item.getProjectList());
        projectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the nested adapter's list, so position refers to the project
                // within this group.
                ProjectItemModel projectItemModel = (ProjectItemModel) adapter.getItem(position);
                if (type == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("projectId", projectItemModel.getId());
                    // The board page gets projectId as its only parameter.
                    CommonX5WebViewActivity.open(mActivity, "http://files.sample.example/link/projectBoard/index.html", false, false, params);

                } else if (type == 2) {
                    // Mode 2 identifies the project by its system id rather than its id.
                    JiedianLevel3Activity.open(mActivity, projectItemModel.getSystemPrjId(), projectItemModel.getName());

                }
            }
        });
        RecyclerView rvElements = helper.getView(R.id.item_project_projects);
        rvElements.setLayoutManager(new LinearLayoutManager(mContext));
        rvElements.setAdapter(projectAdapter);
        // addItemDecoration adds to the existing decorations, so the divider of an earlier bind of
        // this row is removed first; otherwise dividers would stack on reused rows.
        if (rvElements.getItemDecorationCount() > 0) {
            rvElements.removeItemDecorationAt(0);
        }
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The divider's look comes from the bg_sep drawable instead of the platform default.
        itemDecoration1.setDrawable(mContext.getResources().getDrawable(R.drawable.bg_sep));
        rvElements.addItemDecoration(itemDecoration1);

        // A collapsed group hides the nested list entirely and shows the closed indicator; an open
        // group shows both the list and the open indicator.
        if (item.isCollapsed()) {
            //是否收起
            helper.setGone(R.id.item_project_projects, false);
            helper.setImageResource(R.id.item_project_header_status, R.mipmap.home_icons_news_close);

        } else {
            helper.setGone(R.id.item_project_projects, true);
            helper.setImageResource(R.id.item_project_header_status, R.mipmap.home_icons_news_open);

        }
    }


    /**
     * Loads the same way as ProjectAdapter: base address plus path, center crop, 6-pixel rounded
     * corners.
     */
    private void showImage(ImageView view, String path) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(6));
        Glide.with(mContext).load("http://files.sample.example/" + path).apply(requestOptions).into(view);
    }
}
