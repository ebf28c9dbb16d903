/*
 * Generic tree-node renderer that shows a text line, a time line and an optional icon taken from
 * an IconTreeItem. Text is bold at level 1, and the arrow is invisible from level 3 down. The icon
 * follows a fixed precedence: a remote URL first, then a drawable resource, otherwise none. toggle
 * swaps the glyph of the arrow saved by the last createNodeView call.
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
import com.unnamed.b.atv.model.TreeNode;

/**
 * 静态分析图树形适配器
 */

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    private TextView tvData;
    /**
     * Holds the arrow of the most recently built row; toggle depends on it being set.
     */
    private PrintView arrowView;
    private TextView tvTime;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);


        tvData = view.findViewById(R.id.node_data);
        tvData.setText(value.data);
        if (node.getLevel() == 1) {
            tvData.getPaint().setFakeBoldText(true);
        }

        tvTime = view.findViewById(R.id.node_time);
        tvTime.setText(value.time);

        ImageView iconView = view.findViewById(R.id.icon);

        // Example: with iconUrl "a.png" and any iconRes, the URL is loaded. With an empty iconUrl
        // and iconRes -1, the icon is hidden. With an empty iconUrl and a real resource id, that
        // drawable is shown.
        if (TextUtils.isEmpty(value.iconUrl)) {
            // -1 is the sentinel for "no drawable"; any other value is treated as a resource id.
            if(value.iconRes == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(value.iconRes);
            }
        } else {
            iconView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6));
            Glide.with(context).load(value.iconUrl).apply(requestOptions).into(iconView);
        }

        arrowView = view.findViewById(R.id.arrow_icon);
        // Leaf rows keep the arrow's space through INVISIBLE so their text aligns with parent
        // rows.
        if (node.getLevel() >= 3) {
            view.findViewById(R.id.arrow_icon).setVisibility(View.INVISIBLE);
        }


        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * Plain data for one row. iconUrl takes precedence over iconRes, and iconRes -1 means no
     * drawable.
     */
    public static class IconTreeItem {
        public int iconRes;
        public String iconUrl;
        public String data;
        public String time;

        public IconTreeItem(int iconRes, String iconUrl, String data, String time) {
            this.iconRes = iconRes;
            this.iconUrl = iconUrl;
            this.data = data;
            this.time = time;
        }
    }
}
