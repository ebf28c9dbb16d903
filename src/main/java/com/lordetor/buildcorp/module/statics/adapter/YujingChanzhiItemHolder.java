/*
 * Renders a two-level output-value tree in which every row shows its title. Rows whose item
 * carries a ValueYearMonthSubBean also show a card with the monthly plan, the monthly completion
 * and the share. From level 2 down the arrow is made invisible. toggle rewrites the glyph of the
 * arrow saved by the last createNodeView call.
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
import com.unnamed.b.atv.model.TreeNode;

/**
 * ValueYearMonth 树形适配器
 */

public class YujingChanzhiItemHolder extends TreeNode.BaseNodeViewHolder<YujingChanzhiItemHolder.DynamicItem> {

    private TextView tvData;
    private PrintView arrowView;

    public YujingChanzhiItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, DynamicItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chanzhiyujing_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        View detail = view.findViewById(R.id.detail);

        // Both branches show the title; only the bean decides whether the figures card appears
        // under it.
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
        // The threshold here is 2, not 3 as in the other holders, so the arrow already disappears
        // on level 2 rows.
        if (node.getLevel() >= 2) {
            view.findViewById(R.id.arrow_icon).setVisibility(View.INVISIBLE);
        }

        if (node.getLevel() == 2) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return view;
    }

    /**
     * Fills three labelled lines from the bean, each through ItemHolderHelper.retriveText.
     */
    private void showBean(View detail, ValueYearMonthSubBean bean) {
        TextView tvMonthPlan = detail.findViewById(R.id.detail_month_plan);
        tvMonthPlan.setText(ItemHolderHelper.retriveText("月计划", bean.getMonthPlan()));

        TextView tvMonthComplete = detail.findViewById(R.id.detail_month_complete);
        tvMonthComplete.setText(ItemHolderHelper.retriveText("月完成", bean.getMonthCompleted()));

        TextView tvMonthPercent = detail.findViewById(R.id.detail_month_percent);
        // The percent sign is added after the helper's text, so it follows whatever that text ends
        // with.
        tvMonthPercent.setText(ItemHolderHelper.retriveText("占比", bean.getCompletedPercent()) + "%");
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * A null bean gives a title-only row; a non-null bean adds the figures card.
     */
    public static class DynamicItem {
        public ValueYearMonthSubBean bean;
        public String title;

        public DynamicItem(String title, ValueYearMonthSubBean bean) {
            this.title = title;
            this.bean = bean;
        }
    }
}
