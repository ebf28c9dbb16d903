/*
 * Groups monitor items under a project Id, a project name and a group name. It uses two separate
 * lists of MonitorGroupItemModel, Group and MonitorConfigDtolist.
 */
package com.lordetor.buildcorp.model.monitor;

import java.util.List;

public class MonitorGroupModel {

  private String ProjectId;
  private String ProjectName;
  private String GroupName;
  private List<MonitorGroupItemModel> Group;
  /**
   * Independent of Group. Each setter stores its list by reference and nothing copies items
   * between the two, so filling one list leaves the other null.
   */
  private List<MonitorGroupItemModel> MonitorConfigDtolist;

  public String getProjectId() {
    return ProjectId;
  }

  public void setProjectId(String ProjectId) {
    this.ProjectId = ProjectId;
  }

  public String getGroupName() {
    return GroupName;
  }

  public void setGroupName(String GroupName) {
    this.GroupName = GroupName;
  }

  public List<MonitorGroupItemModel> getGroup() {
    return Group;
  }

  public void setGroup(List<MonitorGroupItemModel> Group) {
    this.Group = Group;
  }

  public String getProjectName() {
    return ProjectName;
  }

  public void setProjectName(String projectName) {
    ProjectName = projectName;
  }

  public List<MonitorGroupItemModel> getMonitorConfigDtolist() {
    return MonitorConfigDtolist;
  }

  public void setMonitorConfigDtolist(List<MonitorGroupItemModel> monitorConfigDtolist) {
    MonitorConfigDtolist = monitorConfigDtolist;
  }
}
