/*
 * Carries a list of MonitorGroupModel rows alongside three int counters, CurrentPage, PageSize and
 * Records. Each row in turn holds its own lists of MonitorGroupItemModel.
 */
package com.lordetor.buildcorp.model.monitor;

import java.util.List;

public class MonitorDataModel {

  private int CurrentPage;
  private int PageSize;
  /**
   * Stored exactly as given. Nothing here ties it to Rows.size() or derives a page count from it.
   */
  private int Records;
  private List<MonitorGroupModel> Rows;

  public int getCurrentPage() {
    return CurrentPage;
  }

  public void setCurrentPage(int CurrentPage) {
    this.CurrentPage = CurrentPage;
  }

  public int getPageSize() {
    return PageSize;
  }

  public void setPageSize(int PageSize) {
    this.PageSize = PageSize;
  }

  public int getRecords() {
    return Records;
  }

  public void setRecords(int Records) {
    this.Records = Records;
  }

  public List<MonitorGroupModel> getRows() {
    return Rows;
  }

  public void setRows(List<MonitorGroupModel> Rows) {
    this.Rows = Rows;
  }

}
