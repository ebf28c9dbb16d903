package com.lordetor.buildcorp.model.monitor;

import java.util.List;

/**
 * Holds two independent lists of strings, ProjectTypeList and AddressList. Both are stored and
 * returned by reference, and nothing links an entry in one list to a position in the other.
 */
public class ProjectAddressModel {
  private List<String> ProjectTypeList;
  private List<String> AddressList;

  public List<String> getProjectTypeList() {
    return ProjectTypeList;
  }

  public void setProjectTypeList(List<String> projectTypeList) {
    ProjectTypeList = projectTypeList;
  }

  public List<String> getAddressList() {
    return AddressList;
  }

  public void setAddressList(List<String> addressList) {
    AddressList = addressList;
  }
}
