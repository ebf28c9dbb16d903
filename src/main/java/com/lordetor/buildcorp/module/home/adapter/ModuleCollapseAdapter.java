/*
 * Renders each menu group as a header with a title and an op text, above a nested four-column grid
 * of the group's child modules. Each bind builds that grid with a fresh ModuleAdapter. Taps on a
 * child tile go to OnOpListener.onClickMenu, and taps on its add or delete button go to onOp. Taps
 * on the group's op text are only registered as child clicks, for whoever sets this adapter's
 * child click listener. The common list given at construction or through setCommonData is passed
 * to each nested adapter, so a change shows once the rows are bound again.
 */
package com.lordetor.buildcorp.module.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.menu.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class ModuleCollapseAdapter extends BaseQuickAdapter<MenuModel, BaseViewHolder> {

    private boolean canCollapse;

    private List<MenuModel> commonData;

    private int type;//0-不带图标  1-全部模块   2-常用模块区

    private boolean showCommonHead;


    private OnOpListener listener;

    public ModuleCollapseAdapter(List<MenuModel> data, boolean canCollapse, int type, OnOpListener l, List<MenuModel> commmonData, boolean showCommonHead) {
        super(R.layout.item_module_collapse, data);
        this.canCollapse = canCollapse;
        this.type = type;
        listener = l;
        this.commonData = commmonData;
        this.showCommonHead = showCommonHead;
    }

    public void setCommonData(List<MenuModel> commonData) {
        this.commonData = commonData;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuModel item) {
        // A collapsible group shows its op text when it has more than four children, which is more
        // than one grid row; otherwise only the common group shows it, as an edit button.
        if (canCollapse) {
            if (item.getChildren() != null && item.getChildren().size() > 4) {
                //超过四个功能时可收缩
                helper.setGone(R.id.item_module_collapse_op, true);
            } else {
                //常用模块显示编辑按钮
                helper.setGone(R.id.item_module_collapse_op, item.isCommon());

            }
        } else {
            helper.setGone(R.id.item_module_collapse_op, false);
        }

        if (item.isCommon()) {
            // The header is hidden for the common group unless showCommonHead is true. Other
            // groups always show it.
            helper.setGone(R.id.item_module_collapse_head, showCommonHead);
            helper.setText(R.id.item_module_collapse_op, "编辑");
            helper.setTextColor(R.id.item_module_collapse_op, mContext.getResources().getColor(R.color.colorPrimary));

        } else {
            helper.setGone(R.id.item_module_collapse_head, true);
            helper.setText(R.id.item_module_collapse_op, item.isOpen() ? "收起" : "展开");
            helper.setTextColor(R.id.item_module_collapse_op, mContext.getResources().getColor(R.color.colorText999));
        }
        helper.setText(R.id.item_module_collapse_title, item.getName());


        helper.addOnClickListener(R.id.item_module_collapse_op);


        // Children are copied into a new list and trimmed to the first four only when the group
        // can collapse, is closed and isn't the common group. For example, six children in a
        // closed group give one row of four; when the group is opened, all six give two rows.
        List<MenuModel> data = new ArrayList<>();
        if (item.isOpen() || !canCollapse || item.isCommon()) {
            data.addAll(item.getChildren());
        } else {
            if (item.getChildren().size() > 4) {
                data.addAll(item.getChildren().subList(0, 4));
            } else {
                data.addAll(item.getChildren());
            }
        }
        // type and commonData are passed through so each tile picks its own add or delete image.
        ModuleAdapter moduleAdapter = new ModuleAdapter(data, type, commonData);
        moduleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    MenuModel menu = (MenuModel) adapter.getData().get(position);
                    listener.onClickMenu(menu);
                }
            }
        });

        moduleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the op image counts; ModuleAdapter registers no other child click view.
                if (view.getId() == R.id.item_module_op) {
                    if (listener != null) {
                        MenuModel menu = (MenuModel) adapter.getData().get(position);
                        listener.onOp(menu);
                    }
                }
            }
        });
        RecyclerView rvModules = helper.getView(R.id.item_module_collapse_modules);
        // The span count of 4 matches the four-item cutoff used for collapsing.
        rvModules.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvModules.setAdapter(moduleAdapter);

    }

}
