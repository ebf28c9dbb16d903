/*
 * Fetches the tree for the class code it was opened with and shows it, or the empty view when
 * nothing comes back. onCreate reads the code into mCode and then calls loadData. loadData posts
 * the code as Id to GetTaskByClass. On success, initData builds a TreeNode tree with addNodes and
 * puts an AndroidTreeView of it into the container. Every node's DynamicItemHolder.DynamicItem
 * carries mCode beside its bean, so the holder that draws a row knows which class code the row
 * belongs to.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.adapter.DynamicItemHolder;
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The ledgers of one class code as a tree (the server's levels: class, template, project); a
 * project opens its work list for that template.
 */
@ContentView(R.layout.act_static_level3)
public class DynamicActivity extends BaseActivity {

    /**
     * The code travels under the extra key "code", which onCreate reads back; a null code is
     * posted as a null Id.
     */
    public static void open(Activity activity, String code) {
        Intent intent = new Intent(activity, DynamicActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.container)
    ViewGroup containerView;

    @ViewInject(R.id.empty)
    View viewEmpty;

    /**
     * Set once in onCreate before loadData runs, then read by the request and by every tree item.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("台账");

        mCode = getIntent().getStringExtra("code");
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", mCode);
        new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetTaskByClass",
                new TypeToken<ReponseModel<List<DynamicTemplateBean>>>() {
                }.getType())
                .call(params, new ApiCallback<List<DynamicTemplateBean>>() {
                    @Override
                    public void onSuccess(List<DynamicTemplateBean> data) {
                        // A null or empty list shows only the empty view and leaves any tree
                        // already in the container untouched.
                        if (data == null || data.size() == 0) {
                            viewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            viewEmpty.setVisibility(View.GONE);
                            initData(data);
                        }
                    }
                });
    }

    private void initData(List<DynamicTemplateBean> data) {
        TreeNode root = TreeNode.root();
        addNodes(root, data);
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        treeView.setDefaultViewHolder(DynamicItemHolder.class);
        // Clearing first keeps at most one tree in the container when initData runs again.
        containerView.removeAllViews();
        containerView.addView(treeView.getView());
    }

    /**
     * Builds the tree depth-first and keeps the server's order: each node's children are attached
     * before the node joins its parent. A null children list ends the branch. For example, bean A
     * with children [B, C], where B and C have null children, gives root → A → B, C.
     */
    private void addNodes(TreeNode parent, List<DynamicTemplateBean> beans) {
        if (beans == null) {
            return;
        }
        for (DynamicTemplateBean bean : beans) {
            TreeNode node = new TreeNode(new DynamicItemHolder.DynamicItem(mCode, bean));
            addNodes(node, bean.getChildren());
            parent.addChild(node);
        }
    }
}
