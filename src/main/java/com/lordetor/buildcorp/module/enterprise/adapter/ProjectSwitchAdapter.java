/*
 * Renders each enterprise row as its name, colored with colorPrimary when its id equals the
 * token's "eid" value and with colorTextPrimary otherwise, which marks the current enterprise.
 */
package com.lordetor.buildcorp.module.enterprise.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.utils.TokenUtil;

import java.util.List;

public class ProjectSwitchAdapter extends BaseQuickAdapter<EnterpriseItemModel, BaseViewHolder> {

    public ProjectSwitchAdapter(int layoutResId, List<EnterpriseItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseItemModel item) {
        helper.setText(R.id.item_project_name, item.getName());
        // Both branches set a color because row views are recycled; without the else branch, a
        // reused row would keep an old highlight.
        if(TextUtils.equals(item.getId(), TokenUtil.getKey("eid"))){
            helper.setTextColor(R.id.item_project_name, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.item_project_name, mContext.getResources().getColor(R.color.colorTextPrimary));
        }
    }
}
