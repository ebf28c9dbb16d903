/*
 * Binds each enterprise found by the search to a row: its name, its administrator and a check box
 * that mirrors the item's checked flag.
 */
package com.lordetor.buildcorp.module.enterprise.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;

import java.util.List;

/**
 * Enterprises found by name; the checked one is the one a request goes to.
 */
public class EnterpriseSearchAdapter extends BaseQuickAdapter<EnterpriseItemModel, BaseViewHolder> {

    public EnterpriseSearchAdapter(int layoutResId, List<EnterpriseItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseItemModel item) {
        helper.setText(R.id.item_es_name, item.getName());
        helper.setText(R.id.item_es_admin, item.getProjectAdministrator());
        // The box only reflects the flag; it changes when the flag is set and the list is redrawn.
        helper.setChecked(R.id.item_es_check, item.isChecked());
    }
}
