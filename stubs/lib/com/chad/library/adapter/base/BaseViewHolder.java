// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a small working replacement written from the app's calls.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder with a view cache and chainable setters. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** The adapter that created this holder (set by BaseQuickAdapter); child clicks are routed to it. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) { ((TextView) getView(id)).setText(text); return this; }
    public BaseViewHolder setTextColor(int id, int color) { ((TextView) getView(id)).setTextColor(color); return this; }
    public BaseViewHolder setImageResource(int id, int res) { ((ImageView) getView(id)).setImageResource(res); return this; }
    public BaseViewHolder setBackgroundColor(int id, int color) { getView(id).setBackgroundColor(color); return this; }
    public BaseViewHolder setBackgroundRes(int id, int res) { getView(id).setBackgroundResource(res); return this; }
    public BaseViewHolder setChecked(int id, boolean checked) { ((Checkable) getView(id)).setChecked(checked); return this; }
    public BaseViewHolder setEnabled(int id, boolean enabled) { getView(id).setEnabled(enabled); return this; }
    public BaseViewHolder setGone(int id, boolean visible) { getView(id).setVisibility(visible ? View.VISIBLE : View.GONE); return this; }
    public BaseViewHolder setVisible(int id, boolean visible) { getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE); return this; }

    /** Clicks on these child views go to the adapter's OnItemChildClickListener with the data position. */
    public BaseViewHolder addOnClickListener(int... ids) {
        for (int id : ids) {
            View child = getView(id);
            if (child != null) child.setOnClickListener(this::onChildClick);
        }
        return this;
    }

    private void onChildClick(View child) {
        int position = getBindingAdapterPosition();
        if (adapter == null || adapter.getOnItemChildClickListener() == null || position == RecyclerView.NO_POSITION) return;
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, child, position - adapter.getHeaderLayoutCount());
    }
}
