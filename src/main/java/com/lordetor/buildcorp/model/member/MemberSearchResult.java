/*
 * Holds one person returned by a member search: ids, project, name, role, gender, unit, duty,
 * phone numbers, remark, leader flag and email. The fields and their types match DeptMember one
 * for one, so a result can be copied field by field into a DeptMember; each field is reached
 * through a plain getter and setter with no checks.
 */
package com.lordetor.buildcorp.model.member;

public class MemberSearchResult {

    /**
     *  邀请人Id
     */
    private String Id ;

    /**
     * SUserId is kept apart from Id; the class neither compares them nor derives one from the
     * other.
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
    private int UserRole ;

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

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId;
    }

    /**
     * This setter names its parameter like the field and so needs this, while the other setters
     * use lowercase names and assign directly.
     */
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
     * Role is an int code; an unset result reads 0.
     */
    public int getUserRole() {
        return UserRole;
    }

    public void setUserRole(int userRole) {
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
     * Number is returned raw; choosing Mobile over it, as the field note describes, is not done in
     * this class.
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
     * IsLeader is an int code rather than a boolean; an unset value reads 0, which the field note
     * lists as not a leader.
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
}
