/*
 * Shows one work record, opened with a workId extra. onCreate builds two lists and fetches
 * GetAppWorkField, and the response fills the name, the status icon, the remark-field list and the
 * task-field list. The first task is checked and its TaskDetailFrag goes into the content
 * container. Tapping another task makes it the only checked row and swaps in a new fragment for
 * it. The expand button shows or hides the remark-field list, and onCreate also starts a runtime
 * request for external-storage write permission.
 */
package com.lordetor.buildcorp.module.worktask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkFieldItemModel;
import com.lordetor.buildcorp.model.worktask.WorkFieldModel;
import com.lordetor.buildcorp.module.worktask.adapter.WorkFieldAdapter;
import com.lordetor.buildcorp.module.worktask.adapter.WorkItemAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_work_detail)
public class WorkDetailActivity extends BaseActivity {

    @ViewInject(R.id.act_work_detail_expand)
    ImageView imgExpand;
    @ViewInject(R.id.act_work_detail_status)
    ImageView imgStatus;
    @ViewInject(R.id.act_work_detail_fields)
    RecyclerView viewFields;
    @ViewInject(R.id.act_work_detail_items)
    RecyclerView viewItems;
    @ViewInject(R.id.act_work_detail_name)
    TextView txtName;
    @ViewInject(R.id.act_work_detail_content)
    View viewDetail;

    private WorkFieldAdapter fieldAdapter;
    private WorkItemAdapter itemAdapter;
    private String mWorkId;

    /**
     * The work id travels under the "workId" extra, which onCreate reads back.
     */
    public static void open(Activity activity, String workId) {
        Intent it = new Intent(activity, WorkDetailActivity.class);
        it.putExtra("workId", workId);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("工作详情");
        // The id must be read before loadData, which sends it. initAdapter must also run before
        // loadData, because showData fills both adapters.
        mWorkId = getIntent().getStringExtra("workId");
        initAdapter();
        loadData();
        AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();

    }

    private void initAdapter() {
        viewFields.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        viewFields.addItemDecoration(itemDecoration);
        // Starts with an empty list; showData later swaps in the remark fields through setNewData.
        fieldAdapter = new WorkFieldAdapter(R.layout.item_work_field, new ArrayList<>());
        viewFields.setAdapter(fieldAdapter);

        viewItems.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        viewItems.addItemDecoration(itemDecoration);
        itemAdapter = new WorkItemAdapter(R.layout.item_work_item, new ArrayList<>());
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the checked flag on every row and then sets it on the tapped one, so
                // exactly one row is checked. notifyDataSetChanged redraws all rows so the old
                // selection disappears.
                for (WorkFieldItemModel model : itemAdapter.getData()) {
                    model.setChecked(false);
                }
                itemAdapter.getItem(position).setChecked(true);
                itemAdapter.notifyDataSetChanged();

                WorkFieldItemModel model = itemAdapter.getItem(position);
                showDetail(model.getWorkId(), model.getTemplateFieldId());
            }
        });
        viewItems.setAdapter(itemAdapter);
    }

    FragmentManager fm;
    FragmentTransaction ft;

    /**
     * Starts true, so the first tap collapses the field list and shows the ic_right icon.
     */
    private boolean isExpand = true;

    @Event(R.id.act_work_detail_expand)
    private void expand(View view) {
        // Each tap flips the flag: true becomes false, which sets ic_right and GONE, and the next
        // tap restores the close icon and VISIBLE.
        isExpand = !isExpand;
        imgExpand.setImageResource(isExpand ? R.mipmap.home_icons_news_close : R.mipmap.ic_right);
        viewFields.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the work id as "Id". No progress dialog is shown here, and failure only goes through
     * the base callback.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("Id", mWorkId);
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetAppWorkField",
                new TypeToken<ReponseModel<WorkFieldModel>>() {
                }.getType());
        caller.call(param, new ApiCallback<WorkFieldModel>() {
            @Override
            public void onSuccess(WorkFieldModel data) {
                showData(data);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void showData(WorkFieldModel workFieldModel) {
        // TextUtils.isEmpty treats both null and "" as empty, and in either case a dash is shown.
        if (TextUtils.isEmpty(workFieldModel.getWorkName())) {
            txtName.setText("-");
        } else {
            txtName.setText(workFieldModel.getWorkName());
        }
        // Status 2 shows the project_finish icon; any other value shows project_unfinish.
        imgStatus.setImageResource(workFieldModel.getStatus() == 2 ? R.mipmap.project_finish : R.mipmap.project_unfinish);

        fieldAdapter.setNewData(workFieldModel.getRemarkFields());

        // The first task is marked checked before setNewData, so its row is highlighted when first
        // drawn. With a null or empty task list, no fragment is placed at all.
        if (workFieldModel.getTaskFields() != null && workFieldModel.getTaskFields().size() > 0) {
            WorkFieldItemModel first = workFieldModel.getTaskFields().get(0);
            first.setChecked(true);
            showDetail(first.getWorkId(), first.getTemplateFieldId());
        }

        itemAdapter.setNewData(workFieldModel.getTaskFields());
    }

    /**
     * Each call replaces the container's fragment with a new instance for these ids, so the new
     * fragment fetches its own data. commitAllowingStateLoss lets the commit go through even after
     * the activity's state has been saved, which can happen when the network response arrives
     * late.
     */
    private void showDetail(String workId, String templateFieldId) {
        fm = getSupportFragmentManager();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.act_work_detail_content, TaskDetailFrag.getInstance(workId, templateFieldId));
        ft.commitAllowingStateLoss();
    }
}
