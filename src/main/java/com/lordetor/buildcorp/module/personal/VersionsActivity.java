/*
 * Lists the app's update history fetched from the server, and supports pull-to-refresh and a
 * tappable empty view to reload. Each load replaces the whole list with the server's answer.
 * open() is the entry point for other screens, and refresh() is an alias for loadData().
 */
package com.lordetor.buildcorp.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.VersionHistoryModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_versions)
public class VersionsActivity extends BaseActivity {

    @ViewInject(R.id.act_static_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private VersionHistoryAdapter mAdapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, VersionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("功能介绍");

        initAdapter();
        // The adapter has to exist before the request is sent, because the success callback writes
        // straight into mAdapter.
        loadData();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on here and turned off in both callbacks, so it stops
                // whether the load succeeds or fails.
                mSwipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new VersionHistoryAdapter(R.layout.item_version_history);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("AppType", "1");
        params.put("SiteType", "70");

        new BuildCorpApiCaller("/Api/Common/Template/AppUpdateHistory",
                new TypeToken<ReponseModel<List<VersionHistoryModel>>>() {
                }.getType()).call(params, new ApiCallback<List<VersionHistoryModel>>() {
            @Override
            public void onSuccess(List<VersionHistoryModel> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // setNewData replaces the data instead of appending, so repeated refreshes never
                // duplicate rows.
                mAdapter.setNewData(response);
                // A new empty view is attached after each successful load; BaseQuickAdapter shows
                // it only when the list is empty.
                mAdapter.setEmptyView(getEmptyView());

            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                // On failure only the spinner stops; the rows already shown stay, and no empty
                // view is attached on this path.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private View getEmptyView() {
        // The view is inflated against the RecyclerView's parent with attachToRoot false, so its
        // layout params resolve without adding it to that parent.
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view reloads the list, the same as a pull-down.
                VersionsActivity.this.refresh();
            }
        });

        return view;
    }

    //刷新
    private void refresh() {
        loadData();
    }

}
