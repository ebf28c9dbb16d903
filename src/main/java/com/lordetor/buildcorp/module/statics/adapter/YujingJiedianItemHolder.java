/*
 * Renders a two-level node-warning tree in which each row shows its title. Rows carrying a
 * ValueYearMonthSubBean add the total node count and the overdue count. Tapping a level 2 row
 * opens JinduYujingDetailActivity for that row's project and the item's month. toggle rewrites the
 * glyph of the arrow saved by the last createNodeView call.
 */
package com.lordetor.buildcorp.module.statics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.ItemHolderHelper;
import com.lordetor.buildcorp.module.statics.model.ValueYearMonthSubBean;
import com.lordetor.buildcorp.module.statics.sub.JinduYujingDetailActivity;
import com.unnamed.b.atv.model.TreeNode;

/**
 * ValueYearMonth 树形适配器
 */

public class YujingJiedianItemHolder extends TreeNode.BaseNodeViewHolder<YujingJiedianItemHolder.DynamicItem> {

    private TextView tvData;
    private PrintView arrowView;

    public YujingJiedianItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final DynamicItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_jiedianyujing_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        View detail = view.findViewById(R.id.detail);

        // The title is shown either way; only a non-null bean adds the counts card.
        if (value.bean != null) {
            detail.setVisibility(View.VISIBLE);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(value.title);
            showBean(detail, value.bean);
        } else {
            detail.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
        tvData.setText(value.title);
        }

        arrowView = view.findViewById(R.id.arrow_icon);
        // Arrows are made invisible from level 2 down, matching the two-level depth of this tree.
        if (node.getLevel() >= 2) {
            view.findViewById(R.id.arrow_icon).setVisibility(View.INVISIBLE);
        }

        // The click handler reads value.bean without a check, so level 2 items must carry a bean.
        // The month is forwarded unchanged.
        if (node.getLevel() == 2) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JinduYujingDetailActivity.open(context, value.bean.getSysPrjId(), value.bean.getPrjName(), value.month);
                }
            });
        }

        return view;
    }

    /**
     * Writes the node total and the overdue count as labelled lines built by
     * ItemHolderHelper.retriveText.
     */
    private void showBean(View detail, ValueYearMonthSubBean bean) {
        TextView tvName = detail.findViewById(R.id.detail_name);
        tvName.setText(ItemHolderHelper.retriveText("节点总数", bean.getNodesCount()));

        TextView tvMonthComplete = detail.findViewById(R.id.detail_design_num);
        tvMonthComplete.setText(ItemHolderHelper.retriveText("逾期", bean.getOutTimeCount()));
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * month is read only by the level 2 click handler. bean drives both the counts card and the
     * project passed on a tap.
     */
    public static class DynamicItem {
        public ValueYearMonthSubBean bean;
        public String title;
        public String month;

        public DynamicItem(String title, ValueYearMonthSubBean bean, String month) {
            this.title = title;
            this.bean = bean;
            this.month = month;
        }
    }
}
