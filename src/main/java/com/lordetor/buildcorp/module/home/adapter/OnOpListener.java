/*
 * Callbacks from ModuleCollapseAdapter for a tapped module tile and for its op button.
 */
package com.lordetor.buildcorp.module.home.adapter;

import com.lordetor.buildcorp.model.menu.MenuModel;

public interface OnOpListener {

    void onClickMenu(MenuModel menuModel);

    void onOp(MenuModel menuModel);


}
