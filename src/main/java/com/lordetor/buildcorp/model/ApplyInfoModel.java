/*
 * Holds one application record: a creation time kept as text, ids for the user and department,
 * display names, a mobile number, the inviter's name, a numeric type with its name, a reason and a
 * numeric status. Each field has a getter and setter, and every String getter swaps a null field
 * for an empty string, so readers never receive null from them.
 */
package com.lordetor.buildcorp.model;

/**
 * Function:申请记录
 */
public class ApplyInfoModel {
    /**
     * CreateTimeStr : 2018-08-31 18:19:16
     * Id : 69
     * SUserId : 10000191300001
     * DepartId : 10000112770002
     * ApplyType : 0
     * ApplyTypeName : 入职申请
     * ApplyReason :
     * Status : 0
     */

    private String CreateTimeStr;
    /**
     * Ids are kept as Strings, so nothing here checks that they are numeric.
     */
    private String Id;
    private String SUserId;
    private String SUserName;
    private String DepartId;
    private String EnterpriseName;
    private String Mobile;
    private String InviteUserName;
    /**
     * ApplyType and Status are ints, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int ApplyType;
    private String ApplyTypeName;
    private String ApplyReason;
    private int Status;

    /**
     * Returns "" when the field is null; the setter below stores null as given, so the empty
     * string appears only on read.
     */
    public String getCreateTimeStr() {
        return CreateTimeStr==null?"":CreateTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId==null?"":SUserId;
    }

    public void setSUserId(String SUserId) {
        this.SUserId = SUserId;
    }

    public String getSUserName() {
        return SUserName==null?"":SUserName;
    }

    public void setSUserName(String SUserName) {
        this.SUserName = SUserName;
    }

    public String getDepartId() {
        return DepartId==null?"":DepartId;
    }

    public void setDepartId(String departId) {
        DepartId = departId;
    }

    public String getEnterpriseName() {
        return EnterpriseName==null?"":EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getMobile() {
        return Mobile==null?"":Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getInviteUserName() {
        return InviteUserName==null?"":InviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        InviteUserName = inviteUserName;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getApplyTypeName() {
        return ApplyTypeName==null?"":ApplyTypeName;
    }

    public void setApplyTypeName(String applyTypeName) {
        ApplyTypeName = applyTypeName;
    }

    public String getApplyReason() {
        return ApplyReason==null?"":ApplyReason;
    }

    public void setApplyReason(String applyReason) {
        ApplyReason = applyReason;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
