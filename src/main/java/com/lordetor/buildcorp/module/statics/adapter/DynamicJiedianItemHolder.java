/*
 * Renders the nodes of a node-progress tree in one of two forms, chosen by whether the item
 * carries a bean. An item with a NodeProgressBean becomes a detail card with a completion
 * percentage, a ring icon and plan and completion figures. An item without one shows only its
 * title and an expand arrow. After that choice, createNodeView makes the arrow invisible from
 * level 3 down and showBean fills the card. toggle flips the glyph of the arrow saved by the last
 * createNodeView call.
 */
package com.lordetor.buildcorp.module.statics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.ItemHolderHelper;
import com.lordetor.buildcorp.module.statics.model.NodeProgressBean;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 静态分析图树形适配器
 */

public class DynamicJiedianItemHolder extends TreeNode.BaseNodeViewHolder<DynamicJiedianItemHolder.DynamicItem> {

    private TextView tvData;
    /**
     * Set during createNodeView; toggle must not run before a view has been built.
     */
    private PrintView arrowView;

    public DynamicJiedianItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, DynamicItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_jiedian_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        View detail = view.findViewById(R.id.detail);

        arrowView = view.findViewById(R.id.arrow_icon);

        // The presence of a bean, not the node level, decides between the card and the plain title
        // row.
        if (value.bean != null) {
            detail.setVisibility(View.VISIBLE);
            tvData.setVisibility(View.GONE);
            showBean(detail, value.bean);
            arrowView.setVisibility(View.GONE);
        } else {
            detail.setVisibility(View.GONE);
            tvData.setVisibility(View.VISIBLE);
            tvData.setText(value.title);
            arrowView.setVisibility(View.VISIBLE);
        }

        // This runs after the bean check, so for a bean row at level 3 or deeper it replaces GONE
        // with INVISIBLE, and the arrow's space is reserved again.
        if (node.getLevel() >= 3) {
            view.findViewById(R.id.arrow_icon).setVisibility(View.INVISIBLE);
        }

        if (node.getLevel() == 3) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return view;
    }

    /**
     * Looks up each detail field inside the card passed in and pairs a fixed label with one bean
     * value through ItemHolderHelper.retriveText.
     */
    private void showBean(View view, NodeProgressBean bean) {
        TextView tvCompletePercent = view.findViewById(R.id.detail_complete_percent);
        ImageView ivCircle = view.findViewById(R.id.detail_circle);

        // A null percentage shows a dash after the label. Otherwise the number is followed by a
        // percent sign, so 87.5 ends in "87.5%".
        tvCompletePercent.setText(bean.getCompletionPercent() == null ? "完成百分比:-" : "完成百分比:" + bean.getCompletionPercent() + "%");

        // A null value counts as 0 and is drawn as incomplete. For example, 100 or 120 gives the
        // dark text and filled ring, while 99.9 or null gives red text and the border ring.
        Double percent = bean.getCompletionPercent() == null ? 0.0 : bean.getCompletionPercent();
        if (percent >= 100) {
            tvCompletePercent.setTextColor(context.getResources().getColor(R.color.color333));

            ivCircle.setImageResource(R.drawable.icon_ring_fill);
        } else {
            tvCompletePercent.setTextColor(context.getResources().getColor(R.color.colorRed));

            ivCircle.setImageResource(R.drawable.icon_ring_border);
        }


        TextView tvName = view.findViewById(R.id.detail_name);
        // The name is shown raw, without a label, unlike the fields below.
        tvName.setText(bean.getWBSName());

        TextView tvUnit = view.findViewById(R.id.detail_unit);
        tvUnit.setText(ItemHolderHelper.retriveText("单位", bean.getWBSUnit()));

        TextView tvTime = view.findViewById(R.id.detail_plan_date);
        tvTime.setText(ItemHolderHelper.retriveText("计划完成日期", bean.getYearPlanEndTimeStr()));

        TextView tvDesign = view.findViewById(R.id.detail_WBSDrawingCount);
        tvDesign.setText(ItemHolderHelper.retriveText("设计数量", bean.getWBSDrawingCount()));

        TextView tvKaiban = view.findViewById(R.id.detail_TotalCompletionCount);
        tvKaiban.setText(ItemHolderHelper.retriveText("开累", bean.getTotalCompletionCountStr()));

        TextView tvMonthPlan = view.findViewById(R.id.detail_month_plan);
        tvMonthPlan.setText(ItemHolderHelper.retriveText("月计划", bean.getMonPlanCountStr()));

        TextView tvMonthComplete = view.findViewById(R.id.detail_month_complete);
        tvMonthComplete.setText(ItemHolderHelper.retriveText("月完成", bean.getMonCompletionCountStr()));

        TextView tvDayPlan = view.findViewById(R.id.detail_day_plan);
        tvDayPlan.setText(ItemHolderHelper.retriveText("日计划", bean.getDayPlanCountStr()));
        TextView tvDayComplete = view.findViewById(R.id.detail_day_complete);
        tvDayComplete.setText(ItemHolderHelper.retriveText("日完成", bean.getDayCompletionCountStr()));
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * A null bean marks a grouping row that shows only its title. A non-null bean makes the row a
     * detail card.
     */
    public static class DynamicItem {
        public NodeProgressBean bean;
        public String title;

        public DynamicItem(String title, NodeProgressBean bean) {
            this.title = title;
            this.bean = bean;
        }
    }
}
