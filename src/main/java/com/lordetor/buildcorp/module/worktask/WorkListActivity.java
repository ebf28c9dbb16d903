/*
 * Lists a project's work items and lets the user narrow them and reopen them. onCreate copies the
 * intent extras into fields, then sets up the adapter and starts two independent requests.
 * loadCount fills the checklist caption and the counts; loadData fills the list. Both requests
 * read the shared fields projectId, templateId and code, and loadData also reads status, time and
 * searchInfos. onActivityResult rewrites those fields from the template, type and filter screens
 * and then reloads. A filter result reloads only the list; a template or type result also resets
 * the field filters and reloads the counts.
 */
package com.lordetor.buildcorp.module.worktask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ChooseModel;
import com.lordetor.buildcorp.model.worktask.WorkItemModel;
import com.lordetor.buildcorp.model.worktask.WorkTemplateModel;
import com.lordetor.buildcorp.module.statics.sub.SearchInfosBean;
import com.lordetor.buildcorp.module.worktask.adapter.WorkAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A project's work items of one checklist (template; empty means all of them), filtered by project
 * stage, period and the template's fields. The checklist, the template type, the filter, the
 * summary and an item's detail open from here.
 */
@ContentView(R.layout.act_work_list)
public class WorkListActivity extends BaseActivity {

    /**
     * The values passed to WorkTemplateListActivity and WorkFilterActivity; onActivityResult tells
     * their answers apart by these and by REQUEST_TYPE, so all three must stay distinct.
     */
    private static final int REQUEST_TEMPLATE = 1;
    private static final int REQUEST_FILTER = 2;
    /** WorkTaskFilterActivity answers under its own request code. */
    private static final int REQUEST_TYPE = 1111;

    @ViewInject(R.id.act_work_list_template)
    TextView txtTemplate;
    @ViewInject(R.id.act_work_list_type)
    TextView txtType;
    @ViewInject(R.id.act_work_list_count)
    TextView txtCount;
    @ViewInject(R.id.act_work_list_summary)
    View viewSummary;
    @ViewInject(R.id.act_work_list)
    RecyclerView mRecyclerView;

    private WorkAdapter mAdapter;
    /**
     * typeName stays null until a type is picked, and that null is what chooseType first hands to
     * WorkTaskFilterActivity.
     */
    private String projectId, projectName, templateId, status, time, code, typeName;
    private List<SearchInfosBean> searchInfos;

    /**
     * Opens with an empty stage and period, an empty field-filter list and from 0, so the summary
     * button shows.
     */
    public static void open(Context context, String projectId, String projectName, String templateId, String code) {
        start(context, projectId, projectName, templateId, "", "", new ArrayList<SearchInfosBean>(), code, 0);
    }

    /**
     * status is the project stage ("2" under construction, "3" closing, "" or "0" any), time the
     * period (1 week, 2 month, 3 quarter, 4 year, "" or "0" any), as WorkFilterActivity takes them;
     * from 1 means the summary opened the list.
     */
    public static void start(Context context, String projectId, String projectName, String templateId, String status,
                             String time, List<SearchInfosBean> searchInfos, String code, int from) {
        Intent intent = new Intent(context, WorkListActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        intent.putExtra("templateId", templateId);
        intent.putExtra("status", status);
        intent.putExtra("time", time);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra("searchInfos", (Serializable) searchInfos);
        intent.putExtra("code", code);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        templateId = getIntent().getStringExtra("templateId");
        status = getIntent().getStringExtra("status");
        time = getIntent().getStringExtra("time");
        // Unchecked cast; this is null when the extra is absent, and loadData then posts an empty
        // list.
        searchInfos = (List<SearchInfosBean>) getIntent().getSerializableExtra("searchInfos");
        code = getIntent().getStringExtra("code");
        setTitle(projectName);
        // the summary is where this list came from
        viewSummary.setVisibility(getIntent().getIntExtra("from", 0) == 1 ? View.GONE : View.VISIBLE);
        // The adapter must exist before loadData's callback calls setNewData on it.
        initAdapter();
        loadCount();
        loadData();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep_5));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new WorkAdapter(R.layout.item_work, new ArrayList<WorkItemModel>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up in the adapter's current data at the tapped position, and
                // its id opens the detail screen.
                WorkDetailActivity.open(WorkListActivity.this, mAdapter.getItem(position).getId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /** The checklist's name and its completed and open counts. */
    private void loadCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("ProjectId", projectId);
        map.put("TemplateId", templateId);
        map.put("Code", code);
        new BuildCorpApiCaller(UrlUtil.WorkTaskApp.GetAppTemplateWorkCount, new TypeToken<ReponseModel<WorkTemplateModel>>() {
        }.getType()).call(map, new ApiCallback<WorkTemplateModel>() {
            @Override
            public void onSuccess(WorkTemplateModel data) {
                // A null answer leaves both labels as the layout set them.
                if (data == null) {
                    return;
                }
                // An empty name shows the all-checklists caption, which matches an empty
                // templateId.
                txtTemplate.setText(TextUtils.isEmpty(data.getName()) ? "全部工作清单" : data.getName());
                txtCount.setText("已完成：" + data.getComplateCount() + "    未完成：" + data.getNoComplateCount());
            }
        });
    }

    private void loadData() {
        // The dialog is dismissed in both onSuccess and onFailure, so each request closes its own
        // dialog.
        showPgDialog("正在加载，请等待...");
        Map<String, Object> map = new HashMap<>();
        map.put("ProjectId", projectId);
        map.put("TemplateId", templateId);
        map.put("Code", code);
        // An empty stage or period is sent as "0", which the server receives the same as "any".
        map.put("ProjectStage", TextUtils.isEmpty(status) ? "0" : status);
        map.put("Time", TextUtils.isEmpty(time) ? "0" : time);
        // A null list is sent as an empty JSON array, not as null.
        map.put("SearchInfos", searchInfos == null ? new ArrayList<SearchInfosBean>() : searchInfos);
        new BuildCorpApiCaller(UrlUtil.WorkTaskApp.GetAppWorkByTemplate, new TypeToken<ReponseModel<List<WorkItemModel>>>() {
        }.getType()).call(map, new ApiCallback<List<WorkItemModel>>() {
            @Override
            public void onSuccess(List<WorkItemModel> data) {
                dismissPgDialog();
                // Set on each success, so an empty result shows the no-data layout in the list's
                // parent.
                mAdapter.setEmptyView(R.layout.no_data, (ViewGroup) mRecyclerView.getParent());
                mAdapter.setNewData(data);
            }

            @Override
            public void onFailure(String msg) {
                // Keeps the base callback's failure handling and then closes the dialog.
                super.onFailure(msg);
                dismissPgDialog();
            }
        });
    }

    @Event(R.id.act_work_list_template)
    private void chooseTemplate(View v) {
        // The chosen template comes back under REQUEST_TEMPLATE with its id in the extra "id".
        WorkTemplateListActivity.openForResult(this, projectId, projectName, REQUEST_TEMPLATE);
    }

    @Event(R.id.act_work_list_type)
    private void chooseType(View v) {
        // The picked ChooseModel arrives in onActivityResult as the extra "bean".
        WorkTaskFilterActivity.start(this, typeName);
    }

    @Event(R.id.act_work_list_filter)
    private void filter(View v) {
        // The filter screen starts from the current stage, period, field filters and template; its
        // answer comes back under REQUEST_FILTER.
        WorkFilterActivity.start(this, REQUEST_FILTER, status, time, searchInfos, templateId);
    }

    @Event(R.id.act_work_list_summary)
    private void summary(View v) {
        // The summary gets the stage, template and code, but not the period or the field filters.
        SummaryActivity.start(this, status, templateId, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that returns no intent keeps every field and triggers no
        // reload.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the list is reloaded here: loadCount sends none of status, time or searchInfos, so
        // the counts cannot change.
        if (requestCode == REQUEST_FILTER) {
            status = data.getStringExtra("status");
            time = data.getStringExtra("time");
            // The filter screen answers under "searchInfosBeans", a different key from the
            // "searchInfos" intent extra.
            searchInfos = (List<SearchInfosBean>) data.getSerializableExtra("searchInfosBeans");
            loadData();
            return;
        }
        if (requestCode == REQUEST_TEMPLATE) {
            // An answer without "id" leaves templateId null, and null is what both requests then
            // post.
            templateId = data.getStringExtra("id");
        } else if (requestCode == REQUEST_TYPE) {
            // another type has other checklists: back to all of this type's
            ChooseModel type = (ChooseModel) data.getSerializableExtra("bean");
            code = type.getCode();
            typeName = type.getName();
            txtType.setText(typeName);
            templateId = "";
        } else {
            return;
        }
        // the field filters belong to the checklist they were picked for
        searchInfos = new ArrayList<>();
        // Both requests run again because templateId and code, which changed above, feed the
        // counts as well as the list.
        loadCount();
        loadData();
    }
}
