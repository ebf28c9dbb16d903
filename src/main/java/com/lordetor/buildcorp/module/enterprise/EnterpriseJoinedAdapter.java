package com.lordetor.buildcorp.module.enterprise;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;

import java.util.List;

/**
 * The enterprises the user applied to join, each with its review status; the status is the
 * child view that reports taps.
 */
public class EnterpriseJoinedAdapter extends BaseQuickAdapter<EnterpriseItemModel, BaseViewHolder> {

    /**
     * Indexed by status 0–2; any other status shows blank.
     */
    private static final String[] STATUS = {"已失效", "审核中", "已通过"};

    public EnterpriseJoinedAdapter(int layoutResId, List<EnterpriseItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseItemModel item) {
        helper.setText(R.id.item_enterprise_name, item.getName());
        helper.setText(R.id.item_enterprise_status, item.getStatus() >= 0 && item.getStatus() < STATUS.length ? STATUS[item.getStatus()] : "");
        // A tap on the status reaches the item-child click listener, not the item click listener.
        helper.addOnClickListener(R.id.item_enterprise_status);
    }
}
