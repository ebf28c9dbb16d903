/*
 * Holds one person's address-book entry for a project: identity, role, gender code, unit and duty,
 * phone numbers, email, leader flag, a nested OrgDetail for the person's department, and three
 * per-field visibility settings. Every field is private and reached only through a plain getter
 * and setter pair, with no validation, no derived values and no defaults beyond Java's null and 0.
 * The field set extends the one in DeptMember and MemberSearchResult, except that UserRole is a
 * String here rather than an int.
 */
package com.lordetor.buildcorp.model.member;

/**
 * Mutable bean filled by setters and read back by getters, so nothing here keeps fields consistent
 * with each other, such as OrganizeId with the Id inside OrgDetail.
 */
public class AddrbookDetail {
    /**
     *  主键ID
     */
    private String Id ;

    /**
     *  编号
     */
    private String SUserId ;

    /**
     *  项目编号
     */
    private String ProjectId ;

    /**
     *  姓名
     */
    private String RealName ;

    /**
     *  角色
     */
    private String UserRole ;

    /**
     *  性别:1.男，2.女
     */
    private int Gender ;

    /**
     *  组织部门Id
     */
    private String OrganizeId ;

    /**
     *  单位名称
     */
    private String CompanyName ;

    /**
     *  组织部门
     */
    private OrgDetail OrgDetail ;

    /**
     *  职务Id
     */
    private int DutyId ;

    /**
     *  职务名称
     */
    private String DutyName ;

    /**
     *  电话号码  座机号码，如果手机有这一项，取手机
     */
    private String Number ;

    /**
     *  手机
     */
    private String Mobile ;

    /**
     *  分机号
     */
    private String ExtenMobile ;

    /**
     *  备注
     */
    private String Remark ;

    /**
     *  是否领导:1.是，0否
     */
    private int IsLeader ;

    /**
     *  邮箱
     */
    private String Email ;

    /**
     *  姓名设置 1.通讯录可见2.仅自己可见
     */
    private int RealNameSet ;

    /**
     *  电话号码   1.通讯录可见2.仅自己可见
     */
    private int PhoneSet ;

    /**
     *  职务 1.通讯录可见2.仅自己可见
     */
    private int DutySet ;

    /**
     * Returns the primary key as stored; it is null until setId is called.
     */
    public String getId() {
        return Id;
    }

    /**
     * The parameter is lowercase, so the bare assignment reaches the field without needing this.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId;
    }

    public void setSUserId(String SUserId) {
        this.SUserId = SUserId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * Role comes back as text; copying between this class and DeptMember or MemberSearchResult
     * needs a conversion, since those hold it as an int.
     */
    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setOrganizeId(String organizeId) {
        OrganizeId = organizeId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * The field shares its name with its type OrgDetail; in an expression the name means the
     * field, so this returns the very object last passed to setOrgDetail, not a copy, and changes
     * to it show through.
     */
    public OrgDetail getOrgDetail() {
        return OrgDetail;
    }

    public void setOrgDetail(OrgDetail orgDetail) {
        OrgDetail = orgDetail;
    }

    public int getDutyId() {
        return DutyId;
    }

    public void setDutyId(int dutyId) {
        DutyId = dutyId;
    }

    public String getDutyName() {
        return DutyName;
    }

    public void setDutyName(String dutyName) {
        DutyName = dutyName;
    }

    /**
     * Returns the stored landline text as is; no fallback to Mobile happens here, so any
     * preference between the two is left to the caller.
     */
    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getExtenMobile() {
        return ExtenMobile;
    }

    public void setExtenMobile(String extenMobile) {
        ExtenMobile = extenMobile;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Leader flag is an int code, not a boolean; a value other than the ones in the field note
     * passes through unchanged.
     */
    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Visibility setting for the name; like PhoneSet and DutySet it reads 0 when never set, which
     * matches neither listed code.
     */
    public int getRealNameSet() {
        return RealNameSet;
    }

    public void setRealNameSet(int realNameSet) {
        RealNameSet = realNameSet;
    }

    public int getPhoneSet() {
        return PhoneSet;
    }

    public void setPhoneSet(int phoneSet) {
        PhoneSet = phoneSet;
    }

    public int getDutySet() {
        return DutySet;
    }

    public void setDutySet(int dutySet) {
        DutySet = dutySet;
    }
}
