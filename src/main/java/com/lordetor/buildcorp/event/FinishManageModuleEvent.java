package com.lordetor.buildcorp.event;

import com.lordetor.buildcorp.model.menu.MenuModel;

import java.util.List;

/**
 * The user's common menus were saved on the server; carries the new list in its order.
 */
public class FinishManageModuleEvent {

    /**
     * The list is held as given, not copied, so later changes to it show through the event.
     */
    private final List<MenuModel> menus;

    public FinishManageModuleEvent(List<MenuModel> menus) {
        this.menus = menus;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }
}
