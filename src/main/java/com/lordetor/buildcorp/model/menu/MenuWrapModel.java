/*
 * Pairs two separate lists of MenuModel, ColumnDataList and CommUsedPermission. Both are null
 * until set, and each is stored and returned by reference.
 */
package com.lordetor.buildcorp.model.menu;

import java.util.List;

public class MenuWrapModel {

  private List<MenuModel> ColumnDataList;
  private List<MenuModel> CommUsedPermission;

  public List<MenuModel> getColumnDataList() {
    return ColumnDataList;
  }

  public void setColumnDataList(List<MenuModel> columnDataList) {
    ColumnDataList = columnDataList;
  }

  public List<MenuModel> getCommUsedPermission() {
    return CommUsedPermission;
  }

  public void setCommUsedPermission(List<MenuModel> commUsedPermission) {
    CommUsedPermission = commUsedPermission;
  }
}
