/*
 * Renders each monitor group as a heading above a nested two-column grid of monitor tiles. The
 * heading uses the group name and falls back to the project name when the group name is empty. A
 * tap on a tile is posted on EventBus as MonitorClickEvent instead of calling into the activity,
 * so taps are lost unless a subscriber is registered. startPlay asks the server for a play address
 * for one online monitor and reports an empty or failed reply with a toast.
 */
package com.lordetor.buildcorp.module.monitor.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.MonitorClickEvent;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.buildcorp.model.monitor.MonitorGroupModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.view.GridAverageGapItemDecoration;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MonitorGroupAdapter extends BaseQuickAdapter<MonitorGroupModel, BaseViewHolder> {

    public MonitorGroupAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorGroupModel item) {
        helper.setText(R.id.item_monitor_group_name,TextUtils.isEmpty(item.getGroupName())?item.getProjectName():item.getGroupName());
        RecyclerView mRecyclerView=helper.getView(R.id.act_monitors_list);
        // Rows are recycled, so the nested grid gets set up again on every bind.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        // The old decoration is removed before a new one is added; otherwise the gaps would stack
        // up each time a row is rebound.
        if (mRecyclerView.getItemDecorationCount()>0)
            mRecyclerView.removeItemDecorationAt(0);
        mRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(10,10,10,0),0);
        // This picks the same child list that MonitorsActivity walks when it collects online
        // monitors, so both stay in step only if this rule matches there.
        MonitorGroupItemAdapter adapter=new MonitorGroupItemAdapter(
                R.layout.item_monitor_item,item.getGroup()==null?item.getMonitorConfigDtolist():item.getGroup());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts the tapped item itself; the subscriber then finds its position by id.
                EventBus.getDefault().post(new MonitorClickEvent((MonitorGroupItemModel) adapter.getItem(position)));
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void startPlay(final MonitorGroupItemModel item){
        // Offline monitors, those with isOnline 0, are rejected before any request is made.
        if (item.getIsOnline()==0){
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("Type",item.getMonitorType());
        map.put("Service",item.getService());
        map.put("ChannelId",item.getChannelId());
        map.put("DeviceId",item.getDeviceId());
        BuildCorpApiCaller<ReponseModel<String>> caller=new BuildCorpApiCaller<>("/Api/Schedule/MonitorMobile/StartPlay",new TypeToken<ReponseModel<String>>(){}.getType());
        caller.call(map, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                // An empty address and a failed call give the same toast.
                if (!TextUtils.isEmpty(model))
                    watchMonitor(item,model);
                else
                    ToastUtil.info("视频不存在");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.info("视频不存在");
            }
        });
    }

    private void watchMonitor(MonitorGroupItemModel item,String url){
    }
}
