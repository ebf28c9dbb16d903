/*
 * List adapter for StaticModel rows; each row inflates item_static_fagui and shows only the
 * model's name.
 */
package com.lordetor.buildcorp.module.statics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.StaticModel;

import java.util.List;

/**
 * 静态分析法规adapter
 */
public class StaticFaguiAdapter extends BaseQuickAdapter<StaticModel, BaseViewHolder> {
    /**
     * Takes a raw List, so its elements are expected to be StaticModel instances, which is the
     * type convert receives.
     */
    public StaticFaguiAdapter(List data) {
        super(R.layout.item_static_fagui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaticModel item) {
        helper.setText(R.id.item_static_content, item.getName());
    }
}
