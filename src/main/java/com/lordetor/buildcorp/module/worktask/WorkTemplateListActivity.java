/*
 * Shows the work templates of one project so the user can pick one, and sums their completion
 * counts in a footer. openForResult passes the project id and name, and onCreate reads them, sets
 * up the list, then requests per-template statistics for that project id. On success the rows are
 * replaced and a single footer totals the completed and uncompleted counts across all templates.
 * Tapping a row ends the screen with RESULT_OK and that template's id under "id", delivered under
 * the caller's requestCode.
 */
package com.lordetor.buildcorp.module.worktask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkTemplateModel;
import com.lordetor.buildcorp.module.worktask.adapter.WorkTemplateAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_work_template_list)
public class WorkTemplateListActivity extends BaseActivity {

    @ViewInject(R.id.act_work_template_list)
    RecyclerView mRecyclerView;

    private WorkTemplateAdapter mAdapter;

    private String mPjId;
    private String mPjName;

    public static void openForResult(Activity context, String pjId, String pjName, int requestCode) {
        Intent intent = new Intent(context, WorkTemplateListActivity.class);
        intent.putExtra("pjId", pjId);
        intent.putExtra("pjName", pjName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("选择工作清单");

        mPjId = getIntent().getStringExtra("pjId");
        mPjName = getIntent().getStringExtra("pjName");

        initAdapter();

        loadData();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Removes the first existing decoration before adding a new one, so a repeated setup keeps
        // one divider instead of stacking them.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(divider);

        mAdapter = new WorkTemplateAdapter(R.layout.item_work_template, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                save(mAdapter.getItem(position));
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only the template id is returned; the caller reads it from the result intent under "id".
     */
    private void save(WorkTemplateModel model) {
        Intent intent = new Intent();
        intent.putExtra("id", model.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * No progress dialog is shown here. A failure only passes the message to the base callback,
     * which leaves the list empty and adds no footer.
     */
    private void loadData() {

        Map<String, Object> params = new HashMap<>();
        // The project id is sent under the key "Id".
        params.put("Id", mPjId);

        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetProjectTemplateStatistics", new TypeToken<ReponseModel<List<WorkTemplateModel>>>() {
        }.getType());

        caller.call(params, new ApiCallback<List<WorkTemplateModel>>() {
            @Override
            public void onSuccess(List<WorkTemplateModel> data) {

                // Totals are local to this response, so each load recounts from zero.
                int noComplate = 0;
                int complate = 0;

                // Rows are replaced before the totals are computed. A null list still reaches the
                // footer, which then shows zero for both counts.
                mAdapter.setNewData(data);

                if (data != null) {
                    for (WorkTemplateModel model: data) {
                        // Example: templates with completed counts 3 and 2 and uncompleted counts
                        // 1 and 4 give a footer reading 已完成：5 and 未完成：5.
                        complate += model.getComplateCount();
                        noComplate += model.getNoComplateCount();
                    }
                }
                mAdapter.addFooterView(getFooterView(complate, noComplate));
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private View getFooterView(int complate, int noComplate) {
        // Clears any footer from a previous load, so each successful response ends with exactly
        // one footer; the caller adds the returned view right after this.
        mAdapter.removeAllFooterView();
        // Inflated without a parent; the adapter attaches it as a footer.
        View view = getLayoutInflater().inflate(R.layout.view_footer_work_template, null);
        TextView completedTv = view.findViewById(R.id.view_footer_work_template_completed);
        TextView uncompletedTv = view.findViewById(R.id.view_footer_work_template_uncompleted);
        completedTv.setText("已完成：" + complate);
        uncompletedTv.setText("未完成：" + noComplate);
        return view;
    }
}
