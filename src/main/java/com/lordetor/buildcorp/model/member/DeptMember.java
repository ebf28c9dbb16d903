/*
 * Carries one member row of a department, the element type of the DeptMembers list in DeptMembers:
 * identity, project, name, role, gender, unit, duty, phone numbers, remark, leader flag and email.
 * It has the same sixteen fields with the same types as MemberSearchResult, each exposed by a
 * plain setter and getter, with no logic or checks.
 */
package com.lordetor.buildcorp.model.member;

public class DeptMember {

     /**
     主键ID
     */
    private String Id ;

    private String SUserId ;

    private String ProjectId ;

    private String RealName ;

    private int UserRole ;

    private int Gender ;

    private String OrganizeId ;

    private String CompanyName ;

    private int DutyId ;

    private String DutyName ;

    private String Number ;

    private String Mobile ;

    private String ExtenMobile ;

    private String Remark ;

    private int IsLeader ;

    private String Email ;


    /**
     * Each setter names its parameter exactly like the field, so the this qualifier is what writes
     * the field; dropping it would assign the parameter to itself and leave the field unchanged.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setSUserId(String SUserId) {
        this.SUserId = SUserId;
    }

    public String getSUserId() {
        return SUserId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getRealName() {
        return RealName;
    }

    /**
     * Role is held as an int here, while AddrbookDetail keeps it as a String.
     */
    public void setUserRole(int UserRole) {
        this.UserRole = UserRole;
    }

    public int getUserRole() {
        return UserRole;
    }

    /**
     * Gender, DutyId and IsLeader are int codes; any of them reads 0 when unset.
     */
    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public int getGender() {
        return Gender;
    }

    public void setOrganizeId(String OrganizeId) {
        this.OrganizeId = OrganizeId;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setDutyId(int DutyId) {
        this.DutyId = DutyId;
    }

    public int getDutyId() {
        return DutyId;
    }

    public void setDutyName(String DutyName) {
        this.DutyName = DutyName;
    }

    public String getDutyName() {
        return DutyName;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getNumber() {
        return Number;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setExtenMobile(String ExtenMobile) {
        this.ExtenMobile = ExtenMobile;
    }

    public String getExtenMobile() {
        return ExtenMobile;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setIsLeader(int IsLeader) {
        this.IsLeader = IsLeader;
    }

    public int getIsLeader() {
        return IsLeader;
    }

    /**
     * Email is kept as given, with no format check, as with every string field here.
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

}
