/*
 * Shows project groups from the server as an accordion list, narrowed by a search box and by type,
 * address, start-time and end-time filters. Typing, pull-to-refresh, tapping the empty view,
 * results from ProjectFilterActivity, deleting a filter chip and the two EventBus events all end
 * in refresh(), which calls loadData(). loadData() copies the current search text and the four
 * filter fields into pageModel, posts it as JSON, and replaces the whole list with the reply.
 * showFilter() keeps the chip bar in step with the four fields, so it is called after each change
 * to them.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.event.ChooseMapProjectEvent;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.model.enterprise.ProjectGroupModel;
import com.lordetor.buildcorp.model.enterprise.ProjectItemModel;
import com.lordetor.buildcorp.model.enterprise.ProjectItemSectionModel;
import com.lordetor.buildcorp.model.pager.PageReqModel;
import com.lordetor.buildcorp.module.home.adapter.ProjectGroupAdapter;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_projects)
public class ProjectsActivity extends BaseActivity {

    @ViewInject(R.id.frag_projects_search) EditText edtKey;
    @ViewInject(R.id.frag_projects_list) RecyclerView mRecyclerView;
    @ViewInject(R.id.frag_projects_filter_type) TextView txtFilterType;
    @ViewInject(R.id.frag_projects_filter_area) View viewFilter;
    @ViewInject(R.id.frag_projects_filter_address) TextView txtFilterAddress;
    @ViewInject(R.id.frag_projects_filter_starttime) TextView txtFilterStartTime;
    @ViewInject(R.id.frag_projects_filter_endtime) TextView txtFilterEndTime;
    @ViewInject(R.id.frag_projects_filter_area_type) View viewFilterType;
    @ViewInject(R.id.frag_projects_filter_area_address) View viewFilterAddress;
    @ViewInject(R.id.frag_projects_filter_area_starttime) View viewFilterStartTime;
    @ViewInject(R.id.frag_projects_filter_area_endtime) View viewFilterEndTime;
    @ViewInject(R.id.swipeLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the groups exactly as returned by the server; each group carries its own collapsed
     * flag, which the item click listener flips.
     */
    private ProjectGroupAdapter mAdapter;

    /**
     * Request body reused for every load; loadData overwrites its key and all four filter fields
     * before each call, so no filter value carries over from an earlier request.
     */
    private PageReqModel pageModel;
    /**
     * Only seeds pageModel at creation; later loads read the search text straight from edtKey.
     */
    private String key = "";
    /**
     * Filter values; null and empty both mean the filter is off, because showFilter tests them
     * with TextUtils.isEmpty and the chip delete handlers reset them to empty.
     */
    private String mType;
    private String mAddress;
    private String mStart;
    private String mEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("节点进度");

        initAdapter();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Every edit of the search text reloads the list, including the programmatic clear in
        // onChangeProject.
        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });

        // Has to exist before the first loadData() below, which writes into it.
        pageModel = new PageReqModel();
        pageModel.setKey(key);

        loadData();

        // Subscriptions stay active until onDestroy unregisters them; the handlers use
        // ThreadMode.MAIN so they can update views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * A project picked on a map becomes the only filter: the list is emptied at once so old groups
     * do not show while the request runs, the address filter takes the project name and the other
     * three are cleared. The search text is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseMapProjectEvent(ChooseMapProjectEvent event) {
        mAdapter.setNewData(new ArrayList<ProjectGroupModel>());

        mType = "";
        mAddress = event.getName();
        mStart = "";
        mEnd = "";

        showFilter();

        refresh();
    }

    /**
     * Each chip is shown only when its value is non-empty, and the whole bar is hidden only when
     * all four are empty; for example, type empty and address set gives a visible bar holding just
     * the address chip.
     */
    private void showFilter() {
        if (TextUtils.isEmpty(mType)) {
            viewFilterType.setVisibility(View.GONE);
        } else {
            viewFilterType.setVisibility(View.VISIBLE);

            txtFilterType.setText(mType);
        }

        if (TextUtils.isEmpty(mAddress)) {
            viewFilterAddress.setVisibility(View.GONE);
        } else {
            viewFilterAddress.setVisibility(View.VISIBLE);

            txtFilterAddress.setText(mAddress);
        }

        if (TextUtils.isEmpty(mStart)) {
            viewFilterStartTime.setVisibility(View.GONE);
        } else {
            viewFilterStartTime.setVisibility(View.VISIBLE);

            txtFilterStartTime.setText(mStart);
        }

        if (TextUtils.isEmpty(mEnd)) {
            viewFilterEndTime.setVisibility(View.GONE);
        } else {
            viewFilterEndTime.setVisibility(View.VISIBLE);

            txtFilterEndTime.setText(mEnd);
        }

        if (TextUtils.isEmpty(mType) && TextUtils.isEmpty(mAddress) && TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
            viewFilter.setVisibility(View.GONE);
        } else {
            viewFilter.setVisibility(View.VISIBLE);
        }
    }

    // 切换当前项目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // Clearing the search box below also fires the text watcher, so the reload it causes
        // already uses these cleared filters.
        mType = "";
        mAddress = "";
        mStart = "";
        mEnd = "";

        showFilter();

        edtKey.setText("");

        refresh();
    }

    /**
     * Single entry point for reloads; it does not clear the list first, so the old rows stay until
     * a successful reply replaces them.
     */
    private void refresh() {
        loadData();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Drops an earlier divider so that calling this again does not stack a second one.
        if (mRecyclerView.getItemDecorationCount() > 0)
            mRecyclerView.removeItemDecorationAt(0);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new ProjectGroupAdapter(ProjectsActivity.this, new ArrayList<ProjectGroupModel>(), 2);
        // Accordion behaviour: tapping a collapsed group expands every group with the same code
        // and collapses all others; tapping an expanded group only collapses it, leaving none
        // open.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectGroupModel groupModel = mAdapter.getItem(position);

                if (groupModel.isCollapsed()) {
                    for (ProjectGroupModel groupModel2 : mAdapter.getData()) {
                        if (TextUtils.equals(groupModel2.getCode(), groupModel.getCode()))
                            groupModel2.setCollapsed(false);
                        else
                            groupModel2.setCollapsed(true);
                    }
                } else
                    groupModel.setCollapsed(true);

                // The whole list is redrawn because one tap can change the state of several
                // groups.
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    // 加载当前项目数据
    private void loadData() {
        // Reads the live search text rather than the key field, so the request carries what is
        // currently typed.
        pageModel.setKey(edtKey.getText().toString());
        pageModel.setType(mType);
        pageModel.setAddress(mAddress);
        pageModel.setStartTime(mStart);
        pageModel.setEndTime(mEnd);

        // The reply is parsed as a ReponseModel wrapping a list of ProjectGroupModel, matching the
        // type of the ApiCallback below.
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup", new TypeToken<ReponseModel<List<ProjectGroupModel>>>(){}.getType());
        caller.call(new Gson().toJson(pageModel), new ApiCallback<List<ProjectGroupModel>>() {
            @Override
            public void onSuccess(List<ProjectGroupModel> models) {
                mSwipeRefreshLayout.setRefreshing(false);

                // Starts with every group collapsed and then opens only the first; an empty reply
                // leaves nothing to open.
                for (ProjectGroupModel groupModel : models)
                    groupModel.setCollapsed(true);

                if (models.size() > 0) {
                    ProjectGroupModel groupModel = models.get(0);
                    groupModel.setCollapsed(false);
                }

                mAdapter.setNewData(models);
                // A fresh empty view is built on each successful load; tapping it reloads.
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // Stops the spinner before the base callback handles the message, so a failed load
                // does not leave pull-to-refresh spinning.
                mSwipeRefreshLayout.setRefreshing(false);
                super.onFailure(msg);
            }
        });
    }

    /**
     * Flattens groups into one section list: a header row per group followed by its projects; a
     * group with a null or empty project list gives only its header, and null or empty input gives
     * an empty list.
     */
    private List<ProjectItemSectionModel> retriveData(List<ProjectGroupModel> groups) {
        List<ProjectItemSectionModel> list = new ArrayList<>();

        if (groups == null || groups.size() <= 0)
            return list;

        for (ProjectGroupModel group : groups) {
            list.add(new ProjectItemSectionModel(true, group.getName(), group.getIconUrl()));

            if (group.getProjectList() == null || group.getProjectList().size() <= 0)
                continue;

            for (ProjectItemModel project : group.getProjectList()) {
                list.add(new ProjectItemSectionModel(project));
            }
        }

        return list;
    }

    private View getEmptyView() {
        // Inflated against the list's parent to get layout parameters, but not attached to it; the
        // adapter places it.
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        return view;
    }

    @Event(R.id.frag_projects_filter)
    private void filter(View view) {
        // Passes the current four filters to the filter screen under request code 999, which
        // onActivityResult matches.
        ProjectFilterActivity.open(ProjectsActivity.this, 2, "", "", mType, mAddress, mStart, mEnd, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result for request 999 is applied; the filters arrive as JSON in the
        // data extra and replace all four fields, even with empty values.
        if (resultCode == RESULT_OK && requestCode == 999) {
            ProjectFilterEvent event = new Gson().fromJson(data.getStringExtra("data"), ProjectFilterEvent.class);
            mType = event.getType();
            mAddress = event.getAddress();
            mStart = event.getStart();
            mEnd = event.getEnd();

            showFilter();

            refresh();
        }
    }

    @Event(R.id.frag_projects_filter_type_delete)
    private void deleteFilterType(View view) {
        // Each delete button clears one filter, updates the chips and reloads with the filters
        // that remain.
        mType="";

        showFilter();

        refresh();
    }

    @Event(R.id.frag_projects_filter_address_delete)
    private void deleteFilterAddress(View view) {
        mAddress="";

        showFilter();

        refresh();
    }

    @Event(R.id.frag_projects_filter_startime_delete)
    private void deleteFilterStartTime(View view) {
        mStart = "";

        showFilter();

        refresh();
    }

    @Event(R.id.frag_projects_filter_endtime_delete)
    private void deleteFilterEndTime(View view) {
        mEnd="";

        showFilter();

        refresh();
    }
}
