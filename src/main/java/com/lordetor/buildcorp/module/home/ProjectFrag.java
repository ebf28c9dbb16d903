/*
 * Lists projects grouped into sections, fetched from the server with a search key and four
 * optional filters: type, address, start time and end time. Any of these triggers a change:
 * pull-to-refresh, typing, a result from ProjectFilterActivity, removing a filter chip, or a
 * ChooseMapProjectEvent or ChangeProjectEvent. Each change updates the filter fields, redraws the
 * chip row through showFilter and calls refresh, which replaces the whole list with one new
 * request. loadData copies the current state into the shared pageModel just before each request.
 * Tapping a group row toggles its collapsed flag.
 */
package com.lordetor.buildcorp.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.lordetor.common.base.BaseFragment;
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

@ContentView(R.layout.frag_projects)
public class ProjectFrag extends BaseFragment {

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.frag_projects_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.frag_projects_filter_area)
    View viewFilter;

    @ViewInject(R.id.frag_projects_filter_area_type)
    View viewFilterType;

    @ViewInject(R.id.frag_projects_filter_area_address)
    View viewFilterAddress;

    @ViewInject(R.id.frag_projects_filter_area_starttime)
    View viewFilterStartTime;

    @ViewInject(R.id.frag_projects_filter_area_endtime)
    View viewFilterEndTime;

    @ViewInject(R.id.frag_projects_filter_type)
    TextView txtFilterType;

    @ViewInject(R.id.frag_projects_filter_address)
    TextView txtFilterAddress;

    @ViewInject(R.id.frag_projects_filter_starttime)
    TextView txtFilterStartTime;

    @ViewInject(R.id.frag_projects_filter_endtime)
    TextView txtFilterEndTime;

    @ViewInject(R.id.frag_projects_search)
    EditText edtKey;

    private ProjectGroupAdapter mAdapter;
    /**
     * Reused for every request; loadData overwrites its key and all four filter fields each time,
     * so values set on it elsewhere do not survive.
     */
    private PageReqModel pageModel;

    /**
     * Only seeds pageModel once; every load then takes the key from the search box instead.
     */
    private String key = "";
    /**
     * A null or empty value means that filter is off: showFilter hides its chip, and the value is
     * still sent as is in the request.
     */
    private String mType, mAddress, mStart, mEnd;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the first load, because the success callback writes into mAdapter.
        initAdapter();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Every edit, including each typed character and each programmatic setText, triggers a
        // full reload.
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

        // Created before the first load; every refresh path ends in loadData, which dereferences
        // it.
        pageModel = new PageReqModel();
        pageModel.setKey(key);
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseMapProjectEvent(ChooseMapProjectEvent e) {
        // The old list is emptied at once, so results for the previous filters are not shown while
        // the new request is pending.
        mAdapter.setNewData(new ArrayList<>());
        mType = "";
        // A map choice narrows by address alone. Choosing a place named "A" gives mAddress "A" and
        // blanks the other three filters, so only the address chip remains.
        mAddress = e.getName();
        mStart = "";
        mEnd = "";

        showFilter();
        refresh();
    }

    /**
     * Each chip is visible only when its value is non-empty, and the whole row hides only when all
     * four are empty. Example: type "" and address "A" give a visible row holding just the address
     * chip.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent e) {
        mType = "";
        mAddress = "";
        mStart = "";
        mEnd = "";
        // Clearing the search box also resets the key that loadData sends.
        edtKey.setText("");
        showFilter();

        refresh();
    }

    private void refresh() {
        loadData();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Removes the divider from an earlier call so dividers do not stack when the view is
        // created again; only the decoration at index 0 is removed.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(divider);

        mAdapter = new ProjectGroupAdapter(getActivity(), new ArrayList<>(), 1);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The collapsed flag lives on the group model itself, and notifyDataSetChanged
                // redraws every row so the adapter can show or hide that group's projects.
                ProjectGroupModel pgm = mAdapter.getItem(position);
                pgm.setCollapsed(!pgm.isCollapsed());
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        pageModel.setKey(edtKey.getText().toString());
        pageModel.setType(mType);
        pageModel.setAddress(mAddress);
        pageModel.setStartTime(mStart);
        pageModel.setEndTime(mEnd);

        // The anonymous TypeToken subclass records the full generic type, so Gson can build
        // ReponseModel<List<ProjectGroupModel>> rather than a raw list of maps.
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup",
                new TypeToken<ReponseModel<List<ProjectGroupModel>>>() {
                }.getType());
        apiCaller.call(new Gson().toJson(pageModel), new ApiCallback<List<ProjectGroupModel>>() {
            @Override
            public void onSuccess(List<ProjectGroupModel> model) {
                // The spinner is stopped on success and on failure alike.
                mSwipeRefreshLayout.setRefreshing(false);

                // Every group arrives expanded, so any collapse state from the previous list is
                // lost on each reload.
                for (ProjectGroupModel pgm : model) {
                    pgm.setCollapsed(false);
                }
                mAdapter.setNewData(model);
                // The adapter shows this view when the new list is empty, and tapping it loads
                // again.
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // After stopping the spinner, the failure is handed on to ApiCallback's default
                // handling.
                super.onFailure(msg);
            }
        });

    }

    private List<ProjectItemSectionModel> retriveData(List<ProjectGroupModel> list) {
        List<ProjectItemSectionModel> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ProjectGroupModel pgm : list) {
                result.add(new ProjectItemSectionModel(true, pgm.getName(), pgm.getIconUrl()));
                if (pgm.getProjectList() != null && pgm.getProjectList().size() > 0) {
                    for (ProjectItemModel pim : pgm.getProjectList()) {
                        result.add(new ProjectItemSectionModel(pim));
                    }
                }
            }
        }
        return result;
    }

    private View getEmptyView() {
        // The RecyclerView's parent is passed only to resolve layout params; attachToRoot is
        // false, so the adapter decides where the view goes.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return emptyView;
    }

    @Event(R.id.frag_projects_filter)
    private void filter(View v) {
        // The current filters are handed over so the filter screen can start from them; the
        // request code 999 must match the case in onActivityResult.
        ProjectFilterActivity.open(this, 2, "", mType, mAddress, mStart, mEnd, 999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves every filter as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 999:
                    Gson gson = new Gson();
                    // The result arrives as JSON under "data", and all four filters are replaced
                    // together, so a field the screen left null clears that filter.
                    ProjectFilterEvent event = gson.fromJson(data.getStringExtra("data"), ProjectFilterEvent.class);
                    mType = event.getType();
                    mAddress = event.getAddress();
                    mStart = event.getStart();
                    mEnd = event.getEnd();

                    showFilter();
                    refresh();
                    break;
            }
        }
    }

    /**
     * Each chip's remove button clears only its own filter, redraws the chips and reloads; the
     * three methods below follow the same steps.
     */
    @Event(R.id.frag_projects_filter_type_btn)
    private void deleteFilterType(View v) {
        mType = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_address_btn)
    private void deleteFilterAddress(View v) {
        mAddress = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_starttime_btn)
    private void deleteFilterStartTime(View v) {
        mStart = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_endtime_btn)
    private void deleteFilterEndTime(View v) {
        mEnd = "";
        showFilter();
        refresh();
    }
}
