// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a small working replacement written from the app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of T. Rows: [header row] data rows [footer row], or, when the data is empty and an
 * empty view is in use, [header row if headerAndEmpty] empty row. Listeners get data positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000001;
    public static final int EMPTY_VIEW = 0x10000002;
    public static final int FOOTER_VIEW = 0x10000003;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }
    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmpty;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /** The given list itself is kept (not copied); null becomes a new empty list. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    protected abstract void convert(K helper, T item);

    /** Binds a data item; subclasses with several item layouts dispatch on viewType here. */
    protected void convertItem(K helper, T item, int viewType) { convert(helper, item); }

    /** View type of the data item at a data position; must not clash with the fixed types above. */
    protected int getDefItemViewType(int position) { return 0; }

    /** Layout inflated for a data view type. */
    protected int getLayoutId(int viewType) { return mLayoutResId; }

    // ---- data ----

    public List<T> getData() { return mData; }

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) setOnLoadMoreListener(mLoadMoreListener, mRecyclerView); // re-arm load-more
        notifyDataSetChanged();
    }

    public void addData(T item) { mData.add(item); notifyDataAdded(1); }

    public void addData(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) return;
        mData.addAll(items);
        notifyDataAdded(items.size());
    }

    private void notifyDataAdded(int count) {
        if (mData.size() == count) notifyDataSetChanged(); // the list was empty: the empty row may go away
        else notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - count, count);
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged(); // the empty row may take the place of the last item
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    // ---- header / footer / empty view ----

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newFixedLayout(header.getContext());
        return addTo(mHeaderLayout, header, false);
    }

    /** Replaces the first header view, or adds it when there is none. */
    public int setHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) return addHeaderView(header);
        mHeaderLayout.removeViewAt(0);
        return addTo(mHeaderLayout, header, true);
    }

    /** 1 when there is at least one header view (all header views share one row), else 0. */
    public int getHeaderLayoutCount() { return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0; }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newFixedLayout(footer.getContext());
        return addTo(mFooterLayout, footer, false);
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public int getFooterLayoutCount() { return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0; }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        Context context = parent != null ? parent.getContext() : mContext;
        setEmptyView(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    /** Also turns useEmpty back on. A MATCH_PARENT (or unset) height makes the empty row fill the list. */
    public void setEmptyView(View emptyView) { mEmptyView = detach(emptyView); isUseEmpty(true); }

    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
        if (mData.isEmpty()) notifyDataSetChanged(); // the empty row may appear, change or go
    }

    /** When true the header row stays above the empty row. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmpty = isHeadAndEmpty;
        if (mData.isEmpty()) notifyDataSetChanged();
    }

    public int getEmptyViewCount() { return mEmptyView != null && mIsUseEmpty && mData.isEmpty() ? 1 : 0; }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int addTo(LinearLayout layout, View child, boolean first) {
        detach(child);
        int index = first ? 0 : layout.getChildCount();
        layout.addView(child, index);
        if (layout.getChildCount() == 1) notifyDataSetChanged(); // the row appears (or its only view changed)
        return index;
    }

    private static View detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    // ---- load more: binding the last data item requests the next page once ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = listener != null;
        mLoading = mLoadMoreEnd = false;
    }

    /** The requested page arrived; the next bind of the last item may request another. */
    public void loadMoreComplete() { mLoading = false; mLoadMoreEnd = false; }

    /** No more pages: no requests until loadMoreComplete or setNewData. */
    public void loadMoreEnd() { mLoading = false; mLoadMoreEnd = true; }

    public void disableLoadMoreIfNotFullPage() { disableLoadMoreIfNotFullPage(mRecyclerView); }

    /** Turns load-more off, and back on after the next layout unless every row fits on screen. */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        if (mLoadMoreListener == null || recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        mLoadMoreEnable = false;
        recyclerView.post(() -> {
            if (mLoadMoreListener == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int count = getItemCount();
            boolean fits = count == 0 || (lm.findFirstCompletelyVisibleItemPosition() == 0
                    && lm.findLastCompletelyVisibleItemPosition() == count - 1);
            if (fits) return;
            mLoadMoreEnable = true;
            // The last item may already be bound (partly visible) while load-more was off.
            int lastData = getHeaderLayoutCount() + mData.size() - 1;
            if (getEmptyViewCount() == 0 && !mData.isEmpty() && lm.findLastVisibleItemPosition() >= lastData) requestLoadMore();
        });
    }

    private void requestLoadMore() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreEnd || mLoading) return;
        mLoading = true;
        RequestLoadMoreListener listener = mLoadMoreListener;
        // Posted, so the listener may change the data without notifying inside a layout pass.
        if (mRecyclerView != null) mRecyclerView.post(listener::onLoadMoreRequested);
        else listener.onLoadMoreRequested();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }
    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }
    public OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) { mOnItemLongClickListener = listener; }

    /** Data position of a holder (adapter position minus the header row), or -1. */
    protected int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        return position == RecyclerView.NO_POSITION ? -1 : position - getHeaderLayoutCount();
    }

    // ---- RecyclerView.Adapter ----

    public boolean isFixedViewType(int viewType) { return viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == FOOTER_VIEW; }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return 1 + (mHeadAndEmpty ? getHeaderLayoutCount() : 0);
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (getEmptyViewCount() == 1) return mHeadAndEmpty && headers == 1 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (isFixedViewType(viewType)) {
            // A fresh box per holder; the shared header/footer/empty content is moved into it on bind.
            view = new FrameLayout(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (isFixedViewType(viewType)) {
            bindFixedRow((ViewGroup) holder.itemView, viewType);
            return;
        }
        int index = position - getHeaderLayoutCount();
        bindItemListeners(holder);
        convertItem(holder, mData.get(index), viewType);
        if (index == mData.size() - 1) requestLoadMore();
    }

    private void bindFixedRow(ViewGroup box, int viewType) {
        View content = viewType == HEADER_VIEW ? mHeaderLayout : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyView;
        if (content == null) return;
        if (content.getParent() != box) {
            detach(content);
            box.removeAllViews();
            box.addView(content);
        }
        boolean fill = viewType == EMPTY_VIEW && content.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
        box.getLayoutParams().height = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void bindItemListeners(K holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = getDataPosition(holder);
                if (position >= 0 && mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, position);
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = getDataPosition(holder);
                return position >= 0 && mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(this, v, position);
            });
        }
    }

    /** Every adapter of the app binds through BaseViewHolder itself. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }
}
