/*
 * Shows the enterprises the user has applied to join and lets the user remind an administrator
 * about an application that is still under review. onCreate calls initAdapter before loadData
 * because the network callback fills the same projects list the adapter was built on and then asks
 * the adapter to refresh. Tapping a child view in a row passes that row's model to dealItem, which
 * acts only on status 1 and sends a reminder request.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_common_rv)
public class JoinedEnterpriseListActivity extends BaseActivity {

    @ViewInject(R.id.data_rv)
    RecyclerView recyclerView;

    private List<EnterpriseItemModel> projects;
    private EnterpriseJoinedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener checks the view id, so only the left action-bar view closes the screen.
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle("已申请加入企业");

        initAdapter();

        loadData();
    }

    private void loadData() {
        // The request carries no parameters; the server decides which applications to return.
        HashMap<String, Object> kv = new HashMap<>();
        BuildCorpApiCaller<List<EnterpriseItemModel>> caller =
                new BuildCorpApiCaller<>(
                        "/Api/BaseInfo/EnterpriseInfo/GetAuditingEnt",
                        new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
                        }.getType()
                );

        caller.call(kv, new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> result) {
                // A null or empty reply clears the adapter and shows the "no applications"
                // placeholder instead of a blank list.
                if(result == null || result.size() ==0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(getEmptyView());
                    return;
                }

                // Results are appended to the list instance the adapter was given in initAdapter,
                // so notifyDataSetChanged is enough to redraw. loadData runs only from onCreate,
                // so rows are not added twice.
                projects.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    private View getEmptyView() {
        // The view is inflated against the RecyclerView's parent without attaching to it, so it
        // gets that parent's layout params while the adapter decides where it goes.
        View empty = getLayoutInflater().inflate(R.layout.view_search_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView hint = empty.findViewById(R.id.view_search_empty_hint);
        hint.setText("暂无申请的企业");

        return empty;
    }

    private void initAdapter() {
        projects = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new EnterpriseJoinedAdapter(R.layout.item_enterprise_joined, projects);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes projects directly; this works because the adapter was built
                // over this same list.
                dealItem(projects.get(position));
            }
        });
    }

    private void dealItem(EnterpriseItemModel enterpriseItemModel) {
        if(enterpriseItemModel.getStatus() ==1) {//审批中 可提醒审核
            remind(enterpriseItemModel);
        }
    }

    /**
     * Sends the application's id to the reminder endpoint. Only success shows a toast; a failure
     * goes to ApiCallback's own onFailure, because it is not overridden here.
     */
    private void remind(EnterpriseItemModel enterpriseItemModel) {
        HashMap<String, Object> kv = new HashMap<>();
        kv.put("Id", enterpriseItemModel.getId());
        new BuildCorpApiCaller<EmptyModel>(UrlUtil.ProjectInfo.ReminderAudit,
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()
        ).call(kv, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                ToastUtil.info("已提醒管理员审核");
            }
        });
    }
}
