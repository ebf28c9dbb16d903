/*
 * Renders a three-level progress-assessment tree, choosing what to show solely from
 * node.getLevel(). Level 1 rows show a title with a project icon. Level 2 rows show a title plus a
 * coefficient line. Level 3 rows show a detail card filled from a ProgressExamineSubBean. showBean
 * writes the monthly and percentage figures into that card, and toggle rewrites the arrow glyph
 * saved by the last createNodeView call. Rows at any other level keep the layout's default
 * visibility and text.
 */
package com.lordetor.buildcorp.module.statics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.johnkil.print.PrintView;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.ItemHolderHelper;
import com.lordetor.buildcorp.module.statics.model.ProgressExamineSubBean;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 进度考核树形适配器
 */

public class DynamicKaoheItemHolder extends TreeNode.BaseNodeViewHolder<DynamicKaoheItemHolder.DynamicItem> {

    private TextView tvData;
    private TextView tvXishu;
    private PrintView arrowView;

    /**
     * Visible only on level 1 rows; the other levels hide it.
     */
    private ImageView imgIcon;

    public DynamicKaoheItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, DynamicItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_kaohe_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        tvXishu = view.findViewById(R.id.node_xishu);
        imgIcon = view.findViewById(R.id.icon);

        View detail = view.findViewById(R.id.detail);

        // Each level branch sets the visibility of all four parts explicitly, so a recycled layout
        // state never leaks between levels.
        if (node.getLevel() == 1) {
            tvData.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.VISIBLE);
            tvXishu.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);

            // Unlike DynamicItemHolder, iconUrl is loaded exactly as given, with no base address
            // added. An empty or null value falls back to the bundled drawable.
            if (TextUtils.isEmpty(value.iconUrl)) {
                imgIcon.setImageResource(R.drawable.icon_xiangmu);
            } else {
                RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6));
                Glide.with(context).load(value.iconUrl).apply(requestOptions).into(imgIcon);
            }
        tvData.setText(value.title);
        } else if (node.getLevel() == 2) {
            tvData.setVisibility(View.VISIBLE);
            tvXishu.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        tvData.setText(value.title);
            // The coefficient arrives as a string and is passed unchanged to the label helper.
            tvXishu.setText(ItemHolderHelper.retriveText("系数", value.xishu));
        } else if (node.getLevel() == 3) {
            tvData.setVisibility(View.GONE);
            tvXishu.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
            // Level 3 items must carry a non-null bean, because showBean calls its getters
            // directly.
            showBean(detail, value.bean);
        }

        arrowView = view.findViewById(R.id.arrow_icon);
        // Only level 3 and deeper hide the arrow, and INVISIBLE keeps its width so the card lines
        // up with the rows above.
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
     * The four rate lines append "%" after whatever text retriveText returns. The plan amounts,
     * the standard coefficient and the discount rate get no suffix.
     */
    private void showBean(View view, ProgressExamineSubBean bean) {
        TextView tvMonthPlan = view.findViewById(R.id.detail_MonthPlan);
        tvMonthPlan.setText(ItemHolderHelper.retriveText("月计划(万元)", bean.getMonthPlan()));

        TextView tvMontleComplete = view.findViewById(R.id.detail_MonthComplete);
        tvMontleComplete.setText(ItemHolderHelper.retriveText("月完成(万元)", bean.getMonthCompleted()));

        TextView tvValueCompletePercent = view.findViewById(R.id.detail_ValueCompletePercent);
        tvValueCompletePercent.setText(ItemHolderHelper.retriveText("产值完成百分率", bean.getOutputValueCompletedPercent()) + "%");

        TextView tvPointCompletePercent = view.findViewById(R.id.detail_PointCompletePercent);
        tvPointCompletePercent.setText(ItemHolderHelper.retriveText("节点完成百分率", bean.getNodeCompletedPercent()) + "%");

        TextView tvPlanCompletePercent = view.findViewById(R.id.detail_PlanCompletePercent);
        tvPlanCompletePercent.setText(ItemHolderHelper.retriveText("计划完成率", bean.getPlanCompletedPercent()) + "%");

        TextView tvStandardCalNumber = view.findViewById(R.id.detail_StandardCalNumber);
        tvStandardCalNumber.setText(ItemHolderHelper.retriveText("标准计算系数", bean.getStandardCalculationRate()));

        TextView tvSubPercent = view.findViewById(R.id.detail_SubPercent);
        tvSubPercent.setText(ItemHolderHelper.retriveText("折减率", bean.getDiscountRate()));

        TextView tvUpdateCompletePercent = view.findViewById(R.id.detail_UditCompletePercent);
        tvUpdateCompletePercent.setText(ItemHolderHelper.retriveText("修正完成率", bean.getCorrectionCompletedRate()) + "%");
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * Each level reads a different subset of fields: title and iconUrl at level 1, title and xishu
     * at level 2, and bean at level 3. The constructor takes the icon third but stores it in
     * iconUrl.
     */
    public static class DynamicItem {
        public ProgressExamineSubBean bean;
        public String title;
        public String iconUrl;
        public String xishu;

        public DynamicItem(String title, String xishu, String icon, ProgressExamineSubBean bean) {
            this.title = title;
            this.xishu = xishu;
            this.bean = bean;
            this.iconUrl = icon;
        }
    }
}
