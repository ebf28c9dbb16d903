/*
 * Shows a project's camera monitors as grouped lists and reloads them from the server when the
 * screen opens, on pull-to-refresh, on every change to the search text, and when a filter result
 * comes back. loadData builds each request from the shared fields mPjId, mPjName and mMode plus
 * the search box, and hands the returned groups to MonitorGroupAdapter. Taps on single monitors do
 * not come back through the adapter; they arrive as MonitorClickEvent on EventBus, so registering
 * in onCreate must be paired with unregistering in onDestroy. A tap opens MonitorActivity with
 * every online monitor across all groups and the index of the tapped one.
 */
package com.lordetor.buildcorp.module.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.MonitorClickEvent;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.buildcorp.model.monitor.MonitorGroupModel;
import com.lordetor.buildcorp.module.monitor.adapter.MonitorGroupAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_monitors)
public class MonitorsActivity extends BaseActivity {

    @ViewInject(R.id.act_monitors_list)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.act_monitors_project)
    TextView txtProject;

    @ViewInject(R.id.act_monitors_filter)
    TextView btnChoose;

    @ViewInject(R.id.act_monitors_search)
    EditText edtKey;

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Filter values from the last filter result; they are only handed back to the filter screen so
     * it reopens with them, and loadData does not send them.
     */
    private String mpProject;
    private String mpAddress;
    private String mpStart;
    private String mpEnd;

    /**
     * Set from the launch extras, then replaced by a filter result; both drive the project label
     * and the ProjectIds sent by loadData.
     */
    private String mPjId;
    private String mPjName;
    /**
     * Sent unchanged as IsOnline; it is 0 when the extra is missing.
     */
    private int mMode;
    private boolean mShowChoose;

    private MonitorGroupAdapter mAdapter;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void open(Activity activity,String pjId,String pjName,int mode,boolean showChoose){
        Intent intent=new Intent(activity,MonitorsActivity.class);
        intent.putExtra("pjId",pjId);
        intent.putExtra("pjName",pjName);
        intent.putExtra("mode",mode);
        intent.putExtra("showChoose",showChoose);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBarText(R.drawable.header_icon_back_white, "配置说明", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both action-bar buttons, so it branches on the clicked
                // view's id.
                if (view.getId()==R.id.view_actionbar_left)
                    finish();
                else if (view.getId()==R.id.view_actionbar_right)
                {
                    startActivity(new Intent(MonitorsActivity.this,MonitorDescriptionActivity.class));
                }
            }
        });
        setTitle("视频监控");
        mPjId=getIntent().getStringExtra("pjId");
        mPjName=getIntent().getStringExtra("pjName");
        mMode=getIntent().getIntExtra("mode",0);
        // Defaults to true, so the filter button shows when the caller did not set the extra.
        mShowChoose=getIntent().getBooleanExtra("showChoose",true);
        btnChoose.setVisibility(mShowChoose?View.VISIBLE:View.GONE);

        // initAdapter runs first so that mAdapter exists before any load result is written into
        // it.
        initAdapter();
        loadData();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request with the current text as KeyWord, including the
                // edit that clears the box.
                loadData();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorClickEvent(MonitorClickEvent event){
        MonitorGroupItemModel curItem=event.getItem();
        // An isOnline of 0 counts as offline: the user gets a toast and nothing opens.
        if (curItem.getIsOnline()==0){
            ToastUtil.info("当前监控不在线");
            return;
        }
        // Flattens the online monitors of all groups in display order. For example, groups [A on,
        // B off] and [C on] give [A, C].
        List<MonitorGroupItemModel> allList=new ArrayList<>();
        for (MonitorGroupModel model:mAdapter.getData()){
            // the list the group adapter shows: the group's children when present
            List<MonitorGroupItemModel> shown=model.getGroup()==null?model.getMonitorConfigDtolist():model.getGroup();
            if (shown!=null&&shown.size()>0)
            {
                for (MonitorGroupItemModel item:shown){
                    if (item.getIsOnline()!=0)
                        allList.add(item);
                }
            }
        }
        // Finds the tapped monitor by id in the flattened list. Tapping C in the example gives cur
        // = 1, and if no id matches, cur stays 0.
        int cur=0;
        for (int i=0;i<allList.size();i++){
            if (TextUtils.equals(curItem.getId(),allList.get(i).getId())){
                cur=i;
                break;
            }
        }
        MonitorActivity.open(this,allList,cur);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MonitorGroupAdapter(R.layout.item_monitor_group, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // The project label reads "> name" and is hidden when there is no name.
        if (!TextUtils.isEmpty(mPjName)) {
            txtProject.setVisibility(View.VISIBLE);
            txtProject.setText("> " + mPjName);
        }
        else
            txtProject.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();

        // When mPjId is empty, ProjectIds is sent as an empty list rather than left out.
        List<String> pjIds = new ArrayList<>();
        if (!TextUtils.isEmpty(mPjId))
            pjIds.add(mPjId);
        map.put("ProjectIds", pjIds);
        map.put("KeyWord", edtKey.getText().toString());
        map.put("IsOnline", mMode);
        BuildCorpApiCaller<ReponseModel<List<MonitorGroupModel>>> caller =
                new BuildCorpApiCaller<>(
                        "/Api/Schedule/MonitorRestructure/GetMonitorConfigListByGroup",
                        new TypeToken<ReponseModel<List<MonitorGroupModel>>>() {
                        }.getType());
        caller.call(map, new ApiCallback<List<MonitorGroupModel>>() {
            @Override
            public void onSuccess(List<MonitorGroupModel> model) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The empty view is attached on each success and appears when the server returns
                // no groups.
                mAdapter.setEmptyView(R.layout.empty_view_monitors,(ViewGroup)mRecyclerView.getParent());
                mAdapter.setNewData(model);
            }

            @Override
            public void onFailure(String msg) {
                // The refresh spinner is stopped on failure too, then the base callback handles
                // the message.
                mSwipeRefreshLayout.setRefreshing(false);
                super.onFailure(msg);
            }
        });
    }

    @Event(value = R.id.act_monitors_filter)
    private void filter(View view) {
        // The current filter values are passed in so the filter screen starts from them.
        MonitorFilterActivity.openForResult(this,mpProject,mpAddress,mpStart,mpEnd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 999 is applied; its id and name replace the project,
        // so the reload targets the chosen project.
        if (resultCode==RESULT_OK){
            if (requestCode==999){
                mPjId=data.getStringExtra("id");
                mPjName=data.getStringExtra("name");
                mpProject=data.getStringExtra("project");
                mpAddress=data.getStringExtra("address");
                mpStart=data.getStringExtra("start");
                mpEnd=data.getStringExtra("end");
                loadData();
            }
        }
    }
}
