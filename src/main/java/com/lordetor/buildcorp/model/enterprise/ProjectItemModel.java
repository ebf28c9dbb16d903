/*
 * Carries one project's data: identity and names, contact person, creation and status text,
 * investment, enterprise link, license, dates for contract, entry, exit and completion, location,
 * administrator, and the collection and icon fields. Only getFullName replaces null, with "".
 * Every other getter returns its field as stored. Boolean accessors drop the Is prefix, so
 * IsCollection is read by isCollection and written by setCollection.
 */
package com.lordetor.buildcorp.model.enterprise;

import java.util.Date;

public class ProjectItemModel {
    /**
     * Read through getFullName, which returns "" instead of null.
     */
    private String FullName;

    private String Id;
    /**
     * Stored alongside Id. Nothing in this class links or compares the two.
     */
    private String SystemPrjId;
    private String Name;
    private String Person;
    private String Mobile;
    /**
     * Held as a String, unlike the Date fields below. The getter returns exactly the text that was
     * set, with no parsing or formatting here.
     */
    private String CreateTime;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from an actual zero here.
     */
    private double TotalInvestment;
    /**
     * Status is an int and StatusText is a separate string. Nothing here keeps them in step, so
     * setting one leaves the other unchanged.
     */
    private int Status;
    private String StatusText;
    /**
     * Enable and EnableText have the same pairing as Status and StatusText and are set
     * independently of each other.
     */
    private boolean Enable;
    private String EnableText;
    private String BelongToAddress;
    private String Code;
    private String BelongToUser;
    private String Address;
    /**
     * A String here, unlike the int type codes used in EnterpriseItemModel.
     */
    private String Type;
    /**
     * ContractDate, LicenseTime, EnterDate, OutDate and CompleteDate are null until set. Their
     * getters return the stored Date object itself, so mutating that object changes this model.
     */
    private Date ContractDate;//合同签约日期

    /**
     * A new instance reads 0 until setLicenseType runs. No check limits the value to the listed
     * codes.
     */
    private int LicenseType;//许可方式（0：免费，1：C端微信，2：C端APP，4：B端，8：工作日志，16：OA）
    private Date LicenseTime;//授权使用时间
    private String CreateBy;// 创建人
    private int InitStatus;
    private boolean IsCanCreateProject; // 是否可以新建项目
    private String EnterpriseName; //企业名
    /**
     * Stored next to EnterpriseName. Nothing here checks that the id and the name refer to the
     * same enterprise.
     */
    private String EnterpriseId; //企业ID
    /**
     * Defaults to false until setCreater runs.
     */
    private boolean IsCreater;


    /**
     * IsCorrelation and CorrelationId are independent fields. Setting the flag neither fills nor
     * clears the id.
     */
    private boolean IsCorrelation; //isTrue:有关联项目，false:无关联项目
    private boolean IsDataReport; //是否已上传数据
    private String CorrelationId; //关联的项目id 不是项目id，而是审批里面关联的项目id
    private Date EnterDate; //进场日期
    private Date OutDate; //出场日期
    private Date CompleteDate; //完工日期
    /**
     * A single String. The getter returns it unsplit, with no parsing of latitude and longitude.
     */
    private String Coordinate; //项目经纬度
    /**
     * Unlike the getter in EnterpriseItemModel, getProjectAdministrator here can return null.
     */
    private String ProjectAdministrator; //项目管理员
    /**
     * Stored separately from the display name in ProjectAdministrator. The two setters update the
     * fields one at a time.
     */
    private String AdministratorId; //项目管理员id

    /**
     * 是否已收藏。true：是 false：否 默认false
     */
    private boolean IsCollection;

    /**
     * 项目图标
     */
    private String IconUrl;

    /**
     * Returns "" rather than null. This is the only getter in the class that supplies a default.
     */
    public String getFullName() {
        return FullName == null ? "" : FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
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

    public void setSystemPrjId(String systemPrjId) {
        SystemPrjId = systemPrjId;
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

    public void setEnableText(String enableText) {
        EnableText = enableText;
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

    public void setType(String type) {
        Type = type;
    }

    public Date getContractDate() {
        return ContractDate;
    }

    public void setContractDate(Date contractDate) {
        ContractDate = contractDate;
    }

    public int getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(int licenseType) {
        LicenseType = licenseType;
    }

    public Date getLicenseTime() {
        return LicenseTime;
    }

    public void setLicenseTime(Date licenseTime) {
        LicenseTime = licenseTime;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public int getInitStatus() {
        return InitStatus;
    }

    public void setInitStatus(int initStatus) {
        InitStatus = initStatus;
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

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
}
