/*
 * Binds one module tile of a four-column grid: a label, an icon looked up from the module code,
 * and an op button whose image depends on the mode and on whether the module is in the common
 * list. Taps on the op button are registered as child clicks, so the owning ModuleCollapseAdapter
 * can forward them. commonData is only read here, never changed.
 */
package com.lordetor.buildcorp.module.home.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.menu.MenuModel;

import java.util.List;

public class ModuleAdapter extends BaseItemDraggableAdapter<MenuModel, BaseViewHolder> {
    private int type;//0-不带图标  1-全部模块   2-常用模块区

    private List<MenuModel> commonData;//常用功能

    public ModuleAdapter(List<MenuModel> data, int type, List<MenuModel> commonModules) {
        super(R.layout.item_module_item, data);
        this.type = type;
        this.commonData = commonModules;


    }

    public void setCommonData(List<MenuModel> commonData) {
        this.commonData = commonData;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuModel item) {
        // A module named "项目盘" is shown under the label "云盘"; every other name is shown as it is.
        helper.setText(R.id.item_module_name, item.getName().equals("项目盘") ? "云盘" : item.getName());
        helper.setImageResource(R.id.item_module_icon,ModuleIconHelper.resId(item.getCode()));

        // setGone(id, false) hides the view, so mode 0 tiles have no op button at all.
        if (type == 0) {
            helper.setGone(R.id.item_module_op, false);

        } else {
            helper.setGone(R.id.item_module_op, true);
            // On the all-modules page, add appears only for items not already in commonData, and
            // the others show no button image; a null commonData counts as empty, so every item
            // gets add.
            if (type == 1) {
                if (commonData == null || !commonData.contains(item)) {
                    helper.setImageResource(R.id.item_module_op, R.mipmap.application_btn_add);

                } else {
                    helper.setImageResource(R.id.item_module_op, 0);
                }
            } else {
                // In the common-modules area the delete image is set only for items found in
                // commonData, matched by MenuModel's equals.
                if (commonData != null && commonData.contains(item)) {
                    helper.setImageResource(R.id.item_module_op, R.mipmap.appliaction_btn_del);
                }
            }
        }

        helper.addOnClickListener(R.id.item_module_op);


    }

}
