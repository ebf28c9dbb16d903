/*
 * Binds each ChooseModel to a row with a label and a checkbox; checkbox clicks go to the
 * activity's child-click listener.
 */
package com.lordetor.buildcorp.module.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.ChooseModel;

import java.util.List;

public class ApplyChooseAdapter extends BaseQuickAdapter<ChooseModel, BaseViewHolder> {
    private int tag;

    public ApplyChooseAdapter(int layoutResId, List<ChooseModel> data, int tag) {
        super(layoutResId, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseModel item) {
        helper.addOnClickListener(R.id.cb);
        // With tag 0 the label is the tree name; in any other mode it is the plain name.
        helper.setText(R.id.name_tv, tag == 0 ? item.getTreeName() : item.getName());
        helper.setChecked(R.id.cb, item.isFlag());
        // The checkbox is disabled only for the reserved-name entry in mode 2, so tag 0 or 1
        // leaves it enabled.
        helper.setEnabled(R.id.cb, !(item.getName().equals("企业普通用户") && tag == 2));
    }
}
