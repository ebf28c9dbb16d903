/*
 * Fills each version-history row with three values: the version name after a "版本：" prefix, the
 * creation time formatted by DateUtil.retriveTimelineFormat, and the change notes.
 */
package com.lordetor.buildcorp.module.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.VersionHistoryModel;
import com.lordetor.common.utils.DateUtil;

public class VersionHistoryAdapter extends BaseQuickAdapter<VersionHistoryModel, BaseViewHolder> {

    /**
     * The caller passes in the row layout, which must contain the three item_version ids used
     * below.
     */
    public VersionHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VersionHistoryModel item) {
        helper.setText(R.id.item_version_title, "版本：" + item.getNumberName());
        helper.setText(R.id.item_version_time, DateUtil.retriveTimelineFormat(item.getCreateTime()));
        helper.setText(R.id.item_version_content, item.getContent());

    }
}
