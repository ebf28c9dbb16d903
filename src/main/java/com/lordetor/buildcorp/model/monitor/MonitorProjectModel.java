/*
 * Describes one project as a mutable bean. It holds enterprise and project identifiers, contact
 * and address strings, an investment amount, status codes paired with display texts, several
 * boolean flags and a set of dates. Every member is a direct field accessor, with no checks and no
 * derived values. Times are typed unevenly: CreateTime is a String, while the contract, licence,
 * enter, out and complete dates are java.util.Date values, so the two kinds cannot be compared or
 * formatted the same way.
 */
package com.lordetor.buildcorp.model.monitor;

import java.util.Date;

/**
 * There is no equals or hashCode override, so two projects with the same Id are distinct objects
 * to collections. Matching one project against another has to compare getId() values explicitly.
 */
public class MonitorProjectModel {
  /**
   * This field is read through isCanCreateProject() and written through setCanCreateProject(). The
   * other Is-prefixed booleans follow the same pattern: the getter starts with lowercase is and
   * the setter drops the prefix.
   */
  private boolean IsCanCreateProject;
  private String EnterpriseId;
  private String EnterpriseName;
  private String Id;
  private String SystemPrjId;
  private String Name;
  private String Person;
  private String Mobile;
  /**
   * Unlike the Date fields below, this is a String, so it returns whatever text was set without
   * parsing it. Sorting by it compares characters, not points in time.
   */
  private String CreateTime;
  /**
   * Stored as a double, so arithmetic on amounts can pick up binary rounding; for example, 0.1 +
   * 0.2 gives 0.30000000000000004. Round the result before showing or comparing totals.
   */
  private double TotalInvestment;
  /**
   * This int code is kept apart from StatusText, and the Enable flag is kept apart from EnableText
   * in the same way. Each setter changes only its own field, so a caller that changes a state must
   * also update its text.
   */
  private int Status;
  private String StatusText;
  private boolean Enable;
  private String EnableText;
  private String BelongToAddress;
  private String Code;
  private String BelongToUser;
  private String Address;
  /**
   * Typed as String here, whereas MenuModel and MonitorBannerModel store their Type as an int.
   */
  private String Type;
  /**
   * Each Date getter returns the stored mutable instance, so editing a returned Date alters this
   * project. Copy the Date first if it needs to change locally.
   */
  private Date ContractDate;
  private int LicenseType;
  private Date LicenseTime;
  private String CreateBy;
  private int InitStatus;
  private boolean IsCreater;
  private boolean IsCorrelation;
  private boolean IsDataReport;
  private String CorrelationId;
  private Date EnterDate;
  private Date OutDate;
  private Date CompleteDate;
  private String Coordinate;
  private String ProjectAdministrator;
  private String AdministratorId;
  private boolean IsCollection;

  public String getEnterpriseId() {
    return EnterpriseId;
  }

  public void setEnterpriseId(String EnterpriseId) {
    this.EnterpriseId = EnterpriseId;
  }

  public String getEnterpriseName() {
    return EnterpriseName;
  }

  public void setEnterpriseName(String EnterpriseName) {
    this.EnterpriseName = EnterpriseName;
  }

  public String getId() {
    return Id;
  }

  public void setId(String Id) {
    this.Id = Id;
  }

  public String getSystemPrjId() {
    return SystemPrjId;
  }

  public void setSystemPrjId(String SystemPrjId) {
    this.SystemPrjId = SystemPrjId;
  }

  public String getName() {
    return Name;
  }

  public void setName(String Name) {
    this.Name = Name;
  }

  public String getPerson() {
    return Person;
  }

  public void setPerson(String Person) {
    this.Person = Person;
  }

  public String getMobile() {
    return Mobile;
  }

  public void setMobile(String Mobile) {
    this.Mobile = Mobile;
  }

  public String getCreateTime() {
    return CreateTime;
  }

  public void setCreateTime(String CreateTime) {
    this.CreateTime = CreateTime;
  }

  public double getTotalInvestment() {
    return TotalInvestment;
  }

  public void setTotalInvestment(double TotalInvestment) {
    this.TotalInvestment = TotalInvestment;
  }

  public int getStatus() {
    return Status;
  }

  public void setStatus(int Status) {
    // As in the other setters whose parameter shares the field's name, this. is what sends the
    // value to the field. Without it the assignment would reach only the parameter, and
    // getStatus() would still return 0.
    this.Status = Status;
  }

  public String getStatusText() {
    return StatusText;
  }

  public void setStatusText(String StatusText) {
    this.StatusText = StatusText;
  }

  public boolean isEnable() {
    return Enable;
  }

  public void setEnable(boolean Enable) {
    this.Enable = Enable;
  }

  public String getEnableText() {
    return EnableText;
  }

  public void setEnableText(String EnableText) {
    this.EnableText = EnableText;
  }

  public String getBelongToAddress() {
    return BelongToAddress;
  }

  public void setBelongToAddress(String BelongToAddress) {
    this.BelongToAddress = BelongToAddress;
  }

  public String getCode() {
    return Code;
  }

  public void setCode(String Code) {
    this.Code = Code;
  }

  public String getBelongToUser() {
    return BelongToUser;
  }

  public void setBelongToUser(String BelongToUser) {
    this.BelongToUser = BelongToUser;
  }

  public String getAddress() {
    return Address;
  }

  public void setAddress(String Address) {
    this.Address = Address;
  }

  public String getType() {
    return Type;
  }

  public void setType(String Type) {
    this.Type = Type;
  }

  public Date getContractDate() {
    return ContractDate;
  }

  public void setContractDate(Date ContractDate) {
    this.ContractDate = ContractDate;
  }

  public int getLicenseType() {
    return LicenseType;
  }

  public void setLicenseType(int LicenseType) {
    this.LicenseType = LicenseType;
  }

  public Date getLicenseTime() {
    return LicenseTime;
  }

  public void setLicenseTime(Date LicenseTime) {
    this.LicenseTime = LicenseTime;
  }

  public String getCreateBy() {
    return CreateBy;
  }

  public void setCreateBy(String CreateBy) {
    this.CreateBy = CreateBy;
  }

  public int getInitStatus() {
    return InitStatus;
  }

  public void setInitStatus(int InitStatus) {
    this.InitStatus = InitStatus;
  }

  public boolean isCanCreateProject() {
    return IsCanCreateProject;
  }

  public void setCanCreateProject(boolean canCreateProject) {
    IsCanCreateProject = canCreateProject;
  }

  public boolean isCreater() {
    return IsCreater;
  }

  public void setCreater(boolean creater) {
    IsCreater = creater;
  }

  public boolean isCorrelation() {
    return IsCorrelation;
  }

  public void setCorrelation(boolean correlation) {
    IsCorrelation = correlation;
  }

  public boolean isDataReport() {
    return IsDataReport;
  }

  public void setDataReport(boolean dataReport) {
    IsDataReport = dataReport;
  }

  public String getCorrelationId() {
    return CorrelationId;
  }

  public void setCorrelationId(String correlationId) {
    CorrelationId = correlationId;
  }

  public Date getEnterDate() {
    return EnterDate;
  }

  public void setEnterDate(Date enterDate) {
    EnterDate = enterDate;
  }

  public Date getOutDate() {
    return OutDate;
  }

  public void setOutDate(Date outDate) {
    OutDate = outDate;
  }

  public Date getCompleteDate() {
    return CompleteDate;
  }

  public void setCompleteDate(Date completeDate) {
    CompleteDate = completeDate;
  }

  public String getCoordinate() {
    return Coordinate;
  }

  public void setCoordinate(String coordinate) {
    Coordinate = coordinate;
  }

  public String getProjectAdministrator() {
    return ProjectAdministrator;
  }

  public void setProjectAdministrator(String projectAdministrator) {
    ProjectAdministrator = projectAdministrator;
  }

  public String getAdministratorId() {
    return AdministratorId;
  }

  public void setAdministratorId(String administratorId) {
    AdministratorId = administratorId;
  }

  public boolean isCollection() {
    return IsCollection;
  }

  public void setCollection(boolean collection) {
    IsCollection = collection;
  }
}
