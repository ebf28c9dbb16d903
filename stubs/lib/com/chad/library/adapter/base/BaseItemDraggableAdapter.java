// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a small working replacement written from the app's calls.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/** Adapter whose data items can be reordered by dragging a toggle view; pair it with ItemDragAndSwipeCallback. */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) { super(layoutResId, data); }

    /** Touching (or, with dragOnLongPress, long pressing) a data item's toggle view starts a drag; id 0 = whole item. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
        notifyDataSetChanged(); // rebind so already bound items get the toggle
    }

    public boolean isItemDraggable() { return mItemTouchHelper != null; }

    public void setOnItemDragListener(OnItemDragListener listener) { mOnItemDragListener = listener; }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mItemTouchHelper == null || isFixedViewType(holder.getItemViewType())) return;
        View toggle = mToggleViewId == 0 ? holder.itemView : holder.getView(mToggleViewId);
        if (toggle == null) return;
        if (mDragOnLongPress) toggle.setOnLongClickListener(v -> startDrag(holder));
        else toggle.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(holder));
    }

    private boolean startDrag(RecyclerView.ViewHolder holder) {
        if (mItemTouchHelper == null) return false;
        mItemTouchHelper.startDrag(holder);
        return true;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragStart(viewHolder, getDataPosition(viewHolder));
    }

    /** Moves the source item to the target's place in mData (adjacent swaps) and tells the RecyclerView. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getDataPosition(source);
        int to = getDataPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragEnd(viewHolder, getDataPosition(viewHolder));
    }
}
