/*
 * Builds the row view for each node of a template tree backed by DynamicTemplateBean, and styles
 * the row by tree depth. Level 1 rows get bold text, level 2 rows show an icon, and level 3 rows
 * hide the arrow and open WorkListActivity when tapped. createNodeView inflates and fills the row
 * and saves its arrow view. toggle later swaps that arrow's glyph, so it depends on createNodeView
 * having run first on the same holder.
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
import com.lordetor.buildcorp.module.statics.model.DynamicTemplateBean;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 静态分析图树形适配器
 */

public class DynamicItemHolder extends TreeNode.BaseNodeViewHolder<DynamicItemHolder.DynamicItem> {

    private TextView tvData;
    /**
     * Assigned in createNodeView and read by toggle, so it always points at the arrow of the most
     * recently built row.
     */
    private PrintView arrowView;
    private TextView tvTime;

    public DynamicItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, final DynamicItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        tvData.setText(value.bean.getName());
        if (node.getLevel() == 1) {
            tvData.getPaint().setFakeBoldText(true);
        }

        tvTime = view.findViewById(R.id.node_time);
        // Rows in this tree never show a time, so the field is cleared rather than left with the
        // layout's default text.
        tvTime.setText("");

        ImageView iconView = view.findViewById(R.id.icon);

        if (node.getLevel() == 2) {
            iconView.setVisibility(View.VISIBLE);
            // An empty or null icon path falls back to the bundled project drawable. Otherwise the
            // image is loaded remotely, cropped to the centre and given corners rounded by 6.
            if (TextUtils.isEmpty(value.bean.getIconUrl())) {
                iconView.setImageResource(R.drawable.icon_xiangmu);
            } else {
                RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6));
                // The bean holds only a relative path, which is appended to a fixed base address
                // before loading.
                Glide.with(context).load("http://images.example/" + value.bean.getIconUrl()).apply(requestOptions).into(iconView);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        arrowView = view.findViewById(R.id.arrow_icon);
        // INVISIBLE rather than GONE keeps the arrow's space, so leaf text stays aligned with the
        // rows above it.
        if (node.getLevel() >= 3) {
            arrowView.setVisibility(View.INVISIBLE);
        }

        if (node.getLevel() == 3) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // value is final so the anonymous listener can capture it. The bean's id, name
                    // and templateId are passed along with the item's code.
                    WorkListActivity.open(context, value.bean.getId(), value.bean.getName(), value.bean.getTemplateId(), value.code);
                }
            });
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * Pairs a template bean with a code that is used only when a level 3 row is tapped.
     */
    public static class DynamicItem {
        public DynamicTemplateBean bean;
        public String code;

        public DynamicItem(String code, DynamicTemplateBean bean) {
            this.code = code;
            this.bean = bean;
        }
    }
}
