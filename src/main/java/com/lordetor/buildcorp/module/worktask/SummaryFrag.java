/*
 * Shows one project stage's summary list. getInstance stores the stage, template id and code as
 * arguments, and onCreate reads them. onViewCreated builds the adapter, and loadData posts the
 * three values to the GetWorkAppCount endpoint each time onVisible runs. The returned list
 * replaces the adapter data. A tap on a row opens WorkListActivity without filters. A tap on a
 * count opens it with filters built from the flagged field groups and options, and those flags are
 * cleared along the way.
 */
package com.lordetor.buildcorp.module.worktask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.module.statics.sub.OnTypeChildClickListener;
import com.lordetor.buildcorp.module.statics.sub.SearchInfosBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_summary)
public class SummaryFrag extends BaseFragment {

    @ViewInject(R.id.empty_ll)
    LinearLayout emptyLl;
    @ViewInject(R.id.summary_rv)
    RecyclerView summaryRv;

    private SummaryAdapter mAdapter;
    private String ProjectStage;
    private String templateId;
    private String code;

    /**
     * The values go into the arguments Bundle, which the fragment manager restores when it
     * recreates the fragment.
     */
    public static SummaryFrag getInstance(String ProjectStage, String templateId, String code) {
        SummaryFrag frag = new SummaryFrag();

        Bundle bundle = new Bundle();
        bundle.putString("ProjectStage", ProjectStage);
        bundle.putString("templateId", templateId);
        bundle.putString("code", code);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are read in onCreate, which runs before onViewCreated, so initAdapter already has
        // ProjectStage.
        ProjectStage = getArguments().getString("ProjectStage");
        code = getArguments().getString("code");
        templateId = getArguments().getString("templateId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // The data is fetched again on every onVisible call rather than cached, so counts refresh
        // each time the page is shown.
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Code", code);
        map.put("TemplateId", templateId);
        // An empty or null stage is sent as "0".
        map.put("ProjectStage", TextUtils.isEmpty(ProjectStage)?"0":ProjectStage);

        new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetWorkAppCount", new TypeToken<ReponseModel<List<DynamicTemplateBean>>>() {
        }.getType()).call(map, new ApiCallback<List<DynamicTemplateBean>>() {
            @Override
            public void onSuccess(List<DynamicTemplateBean> data) {
                // The empty view is set only after a successful response, so the no-data layout
                // cannot appear before the first load. setNewData then swaps the whole list.
                mAdapter.setEmptyView(R.layout.no_data, (ViewGroup) summaryRv.getParent());
                mAdapter.setNewData(data);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list keeps whatever it showed before.
                super.onFailure(msg);
            }
        });
    }

    private void initAdapter() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep_5));
        summaryRv.addItemDecoration(decoration);
        summaryRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // ProjectStage is fixed into the adapter here, so every row picks its counts and click
        // stage from this page.
        mAdapter = new SummaryAdapter(R.layout.item_summary, ProjectStage, new ArrayList<DynamicTemplateBean>());
        summaryRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A whole-row tap always passes type "0" and an empty filter list, plus the page's
                // stage and code.
                WorkListActivity.start(getContext(), mAdapter.getData().get(position).getProjectId(),
                        mAdapter.getData().get(position).getName(), mAdapter.getData().get(position).getTemplateId(),
                        ProjectStage, "0", new ArrayList<SearchInfosBean>(), code, 1);
            }
        });
        mAdapter.setOnTypeChildClickListener(new OnTypeChildClickListener() {
            @Override
            public void onItemClick(Object o, String type, String projectStage) {
                // SummaryAdapter always forwards its row item, so o is the project-level bean.
                DynamicTemplateBean bean = (DynamicTemplateBean) o;
                List<SearchInfosBean> infos = new ArrayList<>();
                // Example: if group G is flagged and holds option A (flagged) and option B (not
                // flagged), the loop yields one SearchInfosBean with G's field id and values [A's
                // option value]. Groups that are not flagged are skipped. Every flag read here is
                // reset to false, so the next tap starts from a clean selection.
                for (DynamicTemplateBean child : bean.getSearchCount()) {
                    if (child.isFlag()) {
                        child.setFlag(false);
                        SearchInfosBean info = new SearchInfosBean();
                        info.setTemplateFieldId(child.getTemplateFieldId());
                        List<String> values = new ArrayList<>();
                        for (DynamicTemplateBean value : child.getOptions()) {
                            if (value.isFlag()) {
                                value.setFlag(false);
                                values.add(value.getOptionValue());
                            }
                        }
                        info.setValues(values);
                        infos.add(info);
                    }
                }
                WorkListActivity.start(getContext(), bean.getProjectId(),
                        bean.getName(), bean.getTemplateId(), projectStage, type, infos, code, 1);
            }
        });
    }
}
