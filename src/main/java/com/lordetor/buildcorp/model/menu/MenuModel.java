/*
 * Holds one menu entry as a mutable bean whose Children and Permissions lists hold further
 * MenuModel instances, so a full menu forms a tree of this single type. Every accessor reads or
 * writes its field directly, with no checks, and a list passed to a setter is the same list the
 * getter later returns. Equality rests on Id alone, so equals and hashCode ignore every other
 * field, including the isOpen flag.
 */
package com.lordetor.buildcorp.model.menu;

import android.text.TextUtils;

import java.util.List;

public class MenuModel {

  private String Id;
  private String Name;
  private String Code;
  private int Type;
  private int Order;
  private String Url;
  private String Icon;
  private String ParentId;
  private String OrgType;
  private int Status;
  private String Platform;
  private String Remark;
  private String CreateUser;
  private boolean isCommon;
  private String Category;

  private String WorkflowClass;

  /**
   * Sub-menus of the same type. The list is null until it is set, so a recursive walk over the
   * tree must check each level for null as well as for an empty list.
   */
  private List<MenuModel> Children;

  private List<MenuModel> Permissions;

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public String getCode() {
    return Code;
  }

  public void setCode(String code) {
    Code = code;
  }

  public String getParentId() {
    return ParentId;
  }

  public void setParentId(String parentId) {
    ParentId = parentId;
  }

  public String getIcon() {
    return Icon;
  }

  public void setIcon(String icon) {
    Icon = icon;
  }

  public int getType() {
    return Type;
  }

  public void setType(int type) {
    Type = type;
  }

  public String getWorkflowClass() {
    return WorkflowClass;
  }

  public void setWorkflowClass(String workflowClass) {
    WorkflowClass = workflowClass;
  }

  public String getOrgType() {
    return OrgType;
  }

  public void setOrgType(String orgType) {
    OrgType = orgType;
  }

  public int getOrder() {
    return Order;
  }

  public void setOrder(int order) {
    Order = order;
  }

  public int getStatus() {
    return Status;
  }

  public void setStatus(int status) {
    Status = status;
  }

  public List<MenuModel> getPermissions() {
    return Permissions;
  }

  public void setPermissions(List<MenuModel> permissions) {
    Permissions = permissions;
  }

  private boolean isOpen;

  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }

  public String getUrl() {
    return Url;
  }

  public void setUrl(String url) {
    Url = url;
  }

  public String getCategory() {
    return Category;
  }

  public void setCategory(String category) {
    Category = category;
  }

  public String getPlatform() {
    return Platform;
  }

  public void setPlatform(String platform) {
    Platform = platform;
  }

  public String getRemark() {
    return Remark;
  }

  public void setRemark(String remark) {
    Remark = remark;
  }

  public String getCreateUser() {
    return CreateUser;
  }

  public void setCreateUser(String createUser) {
    CreateUser = createUser;
  }

  public List<MenuModel> getChildren() {
    return Children;
  }

  public void setChildren(List<MenuModel> children) {
    Children = children;
  }

  public boolean isCommon() {
    return isCommon;
  }

  public void setCommon(boolean common) {
    isCommon = common;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj instanceof MenuModel) {
      MenuModel bean = (MenuModel) obj;
      return TextUtils.equals(Id, bean.getId());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return Id == null ? 0 : Id.hashCode();
  }
}
