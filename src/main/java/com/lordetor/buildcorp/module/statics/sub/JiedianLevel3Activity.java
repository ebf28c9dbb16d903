/*
 * Loads a project's schedule ledger from GetScheduleLedger and draws it with
 * DynamicJiedianItemHolder. The request sends the project id from the intent, today's date as
 * EndDate and IsWarning false. addNodes turns each bean that has children into a node holding only
 * its WBS name and a null bean, and recurses into its children. Each bean without children becomes
 * a node holding the bean under an empty title. Null or empty data shows the empty view instead.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.adapter.DynamicJiedianItemHolder;
import com.lordetor.buildcorp.module.statics.model.NodeProgressBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A project's node ledger up to today as a WBS tree: items with children are titled rows, the
 * others their figures.
 */
@ContentView(R.layout.act_static_level3)
public class JiedianLevel3Activity extends BaseActivity {

    /**
     * The extras are pjId and pjName; the name becomes the screen title in onCreate.
     */
    public static void open(Activity activity, String systemPrjId, String name) {
        Intent intent = new Intent(activity, JiedianLevel3Activity.class);
        intent.putExtra("pjId", systemPrjId);
        intent.putExtra("pjName", name);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.container)
    ViewGroup containerView;

    @ViewInject(R.id.empty)
    View viewEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        // A missing pjName extra leaves the title null.
        setTitle(getIntent().getStringExtra("pjName"));
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("SysPrjId", getIntent().getStringExtra("pjId"));
        // The pattern gives four-digit year, two-digit month and two-digit day joined by hyphens.
        // It takes the device's current date, and the fixed locale keeps the format from following
        // the device's language settings.
        params.put("EndDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        params.put("IsWarning", false);
        new BuildCorpApiCaller("/Api/Schedule/ProductionManage/GetScheduleLedger",
                new TypeToken<ReponseModel<List<NodeProgressBean>>>() {
                }.getType())
                .call(params, new ApiCallback<List<NodeProgressBean>>() {
                    @Override
                    public void onSuccess(List<NodeProgressBean> data) {
                        // An empty list never reaches addNodes, so addNodes can iterate without a
                        // null check at the top level.
                        if (data == null || data.size() == 0) {
                            viewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            viewEmpty.setVisibility(View.GONE);
                            TreeNode root = TreeNode.root();
                            addNodes(root, data);
                            AndroidTreeView treeView = new AndroidTreeView(JiedianLevel3Activity.this, root);
                            treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                            treeView.setDefaultViewHolder(DynamicJiedianItemHolder.class);
                            containerView.addView(treeView.getView());
                        }
                    }
                });
    }

    /**
     * The caller must pass a non-null list. Top-level calls get a non-empty list, and the
     * recursive call runs only when children is non-empty. A branch named X with one leaf L gives
     * root → title node X → node holding L.
     */
    private void addNodes(TreeNode parent, List<NodeProgressBean> beans) {
        for (NodeProgressBean bean : beans) {
            if (bean.getChildren() == null || bean.getChildren().size() == 0) {
                parent.addChild(new TreeNode(new DynamicJiedianItemHolder.DynamicItem("", bean)));
            } else {
                // A branch node keeps no bean, only its WBS name, so its figures are not shown on
                // that row.
                TreeNode node = new TreeNode(new DynamicJiedianItemHolder.DynamicItem(bean.getWBSName(), null));
                addNodes(node, bean.getChildren());
                parent.addChild(node);
            }
        }
    }
}
