/*
 * Holds one menu entry: a numeric id, a text label and an int resource id that starts at -1. Each
 * setter returns this, so one entry can be built with chained calls.
 */
package com.lordetor.buildcorp.view.floatmenu;

/**
 * 菜单项
 */
public class MenuItem {
    /** 唯一ID **/
    private long    id;
    /** 条目 **/
    private String  item;
    /**  资源id **/
    private int     itemResId = -1;

    /* ======================  Getter && Setter  ====================== */
    public long getId() {
        return id;
    }

    public MenuItem setId(long id) {
        this.id = id;
        return this;
    }

    public String getItem() {
        return item;
    }

    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }

    public int getItemResId() {
        return itemResId;
    }

    public MenuItem setItemResId(int itemResId) {
        this.itemResId = itemResId;
        return this;
    }
}
