/*
 * Describes one monitor entry as a mutable bean. It holds identifiers, names and addresses as
 * strings, two Date timestamps, int codes for online state and type, and a collection flag.
 * MonitorBannerModel and MonitorGroupModel both keep lists of it. Values only pass in and out
 * through the accessors; nothing is derived, checked or kept in step between related fields.
 */
package com.lordetor.buildcorp.model.monitor;

import java.util.Date;

/**
 * There is no equals or hashCode override. Unlike MenuModel, two items with the same Id are
 * therefore different objects to List.contains, indexOf or a HashSet.
 */
public class MonitorGroupItemModel {

  private String Id;
  private String ProjectId;
  private String MonitorName;
  private String MonitorAddress;
  private String MonitorGroup;
  /**
   * A java.util.Date is mutable and the getter returns the stored instance, so changing the
   * returned Date changes this item's value as well. EditTime behaves the same way.
   */
  private Date CreateTime;
  /**
   * This int code is held apart from IsOnlineDescribe, and setting one never updates the other.
   * Code that changes the online state must set both fields to keep them matching.
   */
  private int IsOnline;
  private String IsOnlineDescribe;
  private String CreateUser;
  private String CreateUserId;
  private String EditUser;
  private String EditUserId;
  private Date EditTime;
  private String ThumbnailPath;
  private String DeviceId;
  private String ChannelId;
  private String Service;
  private String MonitorPosition;
  private int MonitorType;
  private int MonitorDeviceType;
  private String RrportCompanyName;
  /**
   * Read through isCollection() and written through setCollection(). The setter's parameter name
   * differs from the field, so that setter needs no this.
   */
  private boolean IsCollection;
  private String Code;
  private String ProjectName;

  public String getId() {
    return Id;
  }

  public void setId(String Id) {
    // this. is needed because the parameter has the same name as the field. Without it the
    // parameter would be assigned to itself and the field would stay null. Every setter whose
    // parameter is spelled like its field depends on this.
    this.Id = Id;
  }

  public String getMonitorName() {
    return MonitorName;
  }

  public void setMonitorName(String MonitorName) {
    this.MonitorName = MonitorName;
  }

  public String getMonitorGroup() {
    return MonitorGroup;
  }

  public void setMonitorGroup(String MonitorGroup) {
    this.MonitorGroup = MonitorGroup;
  }

  public String getMonitorAddress() {
    return MonitorAddress;
  }

  public void setMonitorAddress(String MonitorAddress) {
    this.MonitorAddress = MonitorAddress;
  }

  public String getProjectId() {
    return ProjectId;
  }

  public void setProjectId(String ProjectId) {
    this.ProjectId = ProjectId;
  }

  public Date getCreateTime() {
    return CreateTime;
  }

  public void setCreateTime(Date CreateTime) {
    this.CreateTime = CreateTime;
  }

  public int getIsOnline() {
    return IsOnline;
  }

  public void setIsOnline(int IsOnline) {
    this.IsOnline = IsOnline;
  }

  public String getIsOnlineDescribe() {
    return IsOnlineDescribe;
  }

  public void setIsOnlineDescribe(String IsOnlineDescribe) {
    this.IsOnlineDescribe = IsOnlineDescribe;
  }

  public String getCreateUser() {
    return CreateUser;
  }

  public void setCreateUser(String CreateUser) {
    this.CreateUser = CreateUser;
  }

  public String getCreateUserId() {
    return CreateUserId;
  }

  public void setCreateUserId(String CreateUserId) {
    this.CreateUserId = CreateUserId;
  }

  public String getEditUser() {
    return EditUser;
  }

  public void setEditUser(String EditUser) {
    this.EditUser = EditUser;
  }

  public String getEditUserId() {
    return EditUserId;
  }

  public void setEditUserId(String EditUserId) {
    this.EditUserId = EditUserId;
  }

  public Date getEditTime() {
    return EditTime;
  }

  public void setEditTime(Date EditTime) {
    this.EditTime = EditTime;
  }

  public String getThumbnailPath() {
    return ThumbnailPath;
  }

  public void setThumbnailPath(String ThumbnailPath) {
    this.ThumbnailPath = ThumbnailPath;
  }

  public String getDeviceId() {
    return DeviceId;
  }

  public void setDeviceId(String DeviceId) {
    this.DeviceId = DeviceId;
  }

  public String getChannelId() {
    return ChannelId;
  }

  public void setChannelId(String ChannelId) {
    this.ChannelId = ChannelId;
  }

  public String getService() {
    return Service;
  }

  public void setService(String Service) {
    this.Service = Service;
  }

  public String getMonitorPosition() {
    return MonitorPosition;
  }

  public void setMonitorPosition(String MonitorPosition) {
    this.MonitorPosition = MonitorPosition;
  }

  public int getMonitorType() {
    return MonitorType;
  }

  public void setMonitorType(int MonitorType) {
    this.MonitorType = MonitorType;
  }

  public int getMonitorDeviceType() {
    return MonitorDeviceType;
  }

  public void setMonitorDeviceType(int MonitorDeviceType) {
    this.MonitorDeviceType = MonitorDeviceType;
  }

  public String getRrportCompanyName() {
    return RrportCompanyName;
  }

  public void setRrportCompanyName(String RrportCompanyName) {
    this.RrportCompanyName = RrportCompanyName;
  }

  public boolean isCollection() {
    return IsCollection;
  }

  public void setCollection(boolean isCollect) {
    IsCollection = isCollect;
  }

  public String getCode() {
    return Code;
  }

  public void setCode(String code) {
    Code = code;
  }

  public String getProjectName() {
    return ProjectName;
  }

  public void setProjectName(String projectName) {
    ProjectName = projectName;
  }
}
