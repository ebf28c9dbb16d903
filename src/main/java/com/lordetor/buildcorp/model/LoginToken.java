/*
 * Holds a token string with account details: account name, phone, two id fields (ID and UId), real
 * name, duty, organize name and id, an init status, a role value, a role list, a password-set flag
 * and a list of EnterpriseItemModel entries. Unlike most models here, its getters return fields as
 * stored, so an unset String or List reads back as null.
 */
package com.lordetor.buildcorp.model;

import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;

import java.util.List;

public class LoginToken {
    private String token;
    private int initStatus;
    private String Account;
    /**
     * The list getter returns the stored list itself, so changes a caller makes to it show here
     * too; the same holds for Enterprise.
     */
    private List<String> rolelsit;
    private boolean IsSetPassword;
    private String Phone;
    private String ID;
    private List<EnterpriseItemModel> Enterprise;
    private String RealName;
    private String Duty;
    private String Organize;
    private String OrganizeId;
    /**
     * Urole and initStatus are ints, so an unset value reads as 0.
     */
    private int Urole;
    private String UId;

    /**
     * Returns null until setToken is called; nothing here checks the token's form or age.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public List<String> getRolelsit() {
        return rolelsit;
    }

    public void setRolelsit(List<String> rolelsit) {
        this.rolelsit = rolelsit;
    }

    /**
     * Exposed as isSetPassword()/setSetPassword() for the IsSetPassword field; false when unset.
     */
    public boolean isSetPassword() {
        return IsSetPassword;
    }

    public void setSetPassword(boolean setPassword) {
        IsSetPassword = setPassword;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public List<EnterpriseItemModel> getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(List<EnterpriseItemModel> enterprise) {
        Enterprise = enterprise;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getDuty() {
        return Duty;
    }

    public void setDuty(String duty) {
        Duty = duty;
    }

    public String getOrganize() {
        return Organize;
    }

    public void setOrganize(String organize) {
        Organize = organize;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setOrganizeId(String organizeId) {
        OrganizeId = organizeId;
    }

    public int getUrole() {
        return Urole;
    }

    public void setUrole(int urole) {
        Urole = urole;
    }

    public String getUId() {
        return UId;
    }

    public void setUId(String UId) {
        this.UId = UId;
    }
}
