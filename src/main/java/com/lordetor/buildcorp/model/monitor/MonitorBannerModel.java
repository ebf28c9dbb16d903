/*
 * Pairs an int Type with a list of monitor items named Pics. Both fields are plain, and Pics stays
 * null until it is set.
 */
package com.lordetor.buildcorp.model.monitor;

import java.util.List;

public class MonitorBannerModel {

  private int Type;
  private List<MonitorGroupItemModel> Pics;

  public int getType() {
    return Type;
  }

  public void setType(int Type) {
    this.Type = Type;
  }

  public List<MonitorGroupItemModel> getPics() {
    return Pics;
  }

  public void setPics(List<MonitorGroupItemModel> Pics) {
    this.Pics = Pics;
  }
}
