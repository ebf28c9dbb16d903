/*
 * A subclass of the base fragment that fetches node warnings for the chosen year and filter, then
 * draws them as a month tree with projects under each month. It shares the base fragment's filter
 * chips, keyword sync and reload paths. Results from the filter screen are applied here, then
 * rebroadcast so fragments of other classes follow. Each load either replaces the whole tree or
 * shows the empty view.
 */
package com.lordetor.buildcorp.module.statics.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.module.statics.adapter.YujingJiedianItemHolder;
import com.lordetor.buildcorp.module.statics.model.ValueYearMonthBean;
import com.lordetor.buildcorp.module.statics.model.ValueYearMonthSubBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.frag_static_yujing)
public class JiedianYujingFrag extends BaseYujingFrag {

    /**
     * The year goes into the arguments, where the base class reads it in onViewCreated.
     */
    public static JiedianYujingFrag getInstance(int year) {
        JiedianYujingFrag jiedianYujingFrag = new JiedianYujingFrag();
        Bundle arg = new Bundle();
        arg.putInt("year", year);
        jiedianYujingFrag.setArguments(arg);
        return jiedianYujingFrag;
    }

    @Override
    protected void loadData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("Year", mYear + "");
        // The box's current text is sent, so a keyword taken over from another fragment is
        // included.
        maps.put("Key", edtKey.getText().toString());
        maps.put("Type", mType);
        maps.put("Address", mAddress);
        maps.put("StartTime", mStart);
        maps.put("EndTime", mEnd);
        // EndDate is always sent empty; the end of the range travels as EndTime.
        maps.put("EndDate", "");

        // TypeToken keeps the generic list type so the response wrapper can deserialize its
        // elements.
        Type type = new TypeToken<ReponseModel<List<ValueYearMonthBean>>>(){}.getType();
        new BuildCorpApiCaller("/Api/Schedule/ProductionManage/GetNodeWarningData", type).call(maps, new ApiCallback<List<ValueYearMonthBean>>() {
            @Override
            public void onSuccess(List<ValueYearMonthBean> data) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A null or empty list clears the old tree and shows the empty view; otherwise
                // initData rebuilds it.
                if(data == null || data.size() == 0) {
                    containerView.removeAllViews();
                    showEmpty();
                } else {
                    hideEmpty();
                    initData(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the spinner is stopped, so whatever was drawn before stays on
                // screen.
                super.onFailure(msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code the base class's filter() uses to open the filter screen.
        if(resultCode == Activity.RESULT_OK && requestCode == 999) {
            ProjectFilterEvent event = new Gson().fromJson(data.getStringExtra("data"), ProjectFilterEvent.class);

            mYear = Integer.parseInt(event.getYear());
            mType = event.getType();
            mAddress = event.getAddress();
            mStart = event.getStart();
            mEnd = event.getEnd();

            showFilter();
            // The fragment reloads locally first. The event is then stamped with this class's
            // name, which makes this class ignore it, and with the current keyword, so siblings
            // also adopt the search text.
            refresh();
            event.setSource(getClass().getSimpleName());
            event.setKey(edtKey.getText().toString());
            EventBus.getDefault().post(event);
        }
    }

    private void initData(List<ValueYearMonthBean> data) {
        // Removing the old views first keeps repeated loads from stacking trees.
        containerView.removeAllViews();
        TreeNode root = TreeNode.root();
        for(ValueYearMonthBean bean : data) {
            // Month nodes show the month plus "月", for example 3 becomes "3月". They carry no bean
            // and an empty month argument.
            TreeNode tree = new TreeNode(new YujingJiedianItemHolder.DynamicItem( bean.getMonth() + "月", null, ""));
            for(ValueYearMonthSubBean subBean: bean.getData()) {
                // Unlike the output-value tree, each project item also receives its parent month.
                TreeNode subTree = new TreeNode(new YujingJiedianItemHolder.DynamicItem(subBean.getPrjName(), subBean, bean.getMonth()));
                tree.addChildren(subTree);
            }
            root.addChild(tree);
        }
        AndroidTreeView atv = new AndroidTreeView(getContext(), root);
        atv.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        // This single holder class renders both month and project nodes.
        atv.setDefaultViewHolder(YujingJiedianItemHolder.class);
        containerView.addView(atv.getView());
    }

}
