// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a small working replacement written from the app's calls.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** Items whose isHeader is set use the head layout and convertHead; the others use convert. */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    public static final int SECTION_HEADER_VIEW = 0x10000004;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : super.getDefItemViewType(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : super.getLayoutId(viewType);
    }

    @Override
    protected void convertItem(K helper, T item, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) convertHead(helper, item);
        else convert(helper, item);
    }

    protected abstract void convertHead(K helper, T item);
}
