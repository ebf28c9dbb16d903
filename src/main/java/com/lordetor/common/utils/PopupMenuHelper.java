package com.lordetor.common.utils;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

/**
 * Makes a PopupMenu show its items' icons, which it hides by default.
 */
public class PopupMenuHelper {

    /**
     * The cast relies on AppCompat's PopupMenu returning its MenuBuilder from getMenu.
     */
    public static void showIcons(PopupMenu popupMenu) {
        ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);
    }
}
