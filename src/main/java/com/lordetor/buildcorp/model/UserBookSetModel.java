/*
 * Holds one user's visibility settings for real-name verification, phone contact and duty
 * information, each as an int flag, keyed by Id and SUserId.
 */
package com.lordetor.buildcorp.model;

public class UserBookSetModel {

    private String Id;
    private String SUserId;

    /**
     * The three int fields start at 0 on a new instance, which the field comment marks as not
     * public, until a setter runs.
     */
    private int RealNameSet;//实名认证是否公开（1公开、0不公开）
    private int PhoneSet;//联系方式是否公开
    private int DutySet;//职务信息是否公开

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId;
    }

    public void setSUserId(String SUserId) {
        this.SUserId = SUserId;
    }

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
