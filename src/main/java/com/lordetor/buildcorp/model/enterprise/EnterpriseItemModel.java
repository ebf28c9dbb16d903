/*
 * Represents one enterprise entry with its identity, database name, license and ownership data,
 * type and status codes, and a local checked flag. Only getEnterpriseName and
 * getProjectAdministrator replace null, turning it into "". Every other getter returns its field
 * as stored.
 */
package com.lordetor.buildcorp.model.enterprise;

public class EnterpriseItemModel {

    private String Id;
    private String Name;
    private int InitStatus;
    private String DbName;
    private int LicenseType;
    private String BelongToUser;
    private String BelongToAddress;
    /**
     * Type and Status are raw ints with no range check. A fresh instance holds 0 in both, which is
     * the first code listed for each.
     */
    private int Type;//企业类型(0:无效企业 1:集团总部, 2:集团分子公司, 3:项目)
    private int Status;//企业状态(0：失效 1：审核中 2：已通过)
    private String EnterpriseName;
    private String ProjectAdministrator;
    private boolean IsCanCreateProject;
    /**
     * Defaults to false and only changes through setChecked.
     */
    private boolean checked;//此属性不是服务器返回的属性

    /**
     * Maps a null name to "", so display code always gets a non-null string. An empty name also
     * comes back as "".
     */
    public String getEnterpriseName() {
        return EnterpriseName == null ? "" : EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Follows the same null-to-empty rule as getEnterpriseName.
     */
    public String getProjectAdministrator() {
        return ProjectAdministrator == null ? "" : ProjectAdministrator;
    }

    public void setProjectAdministrator(String projectAdministrator) {
        ProjectAdministrator = projectAdministrator;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getInitStatus() {
        return InitStatus;
    }

    public void setInitStatus(int InitStatus) {
        this.InitStatus = InitStatus;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String DbName) {
        this.DbName = DbName;
    }

    public int getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(int LicenseType) {
        this.LicenseType = LicenseType;
    }

    public String getBelongToUser() {
        return BelongToUser;
    }

    public void setBelongToUser(String BelongToUser) {
        this.BelongToUser = BelongToUser;
    }

    public String getBelongToAddress() {
        return BelongToAddress;
    }

    public void setBelongToAddress(String BelongToAddress) {
        this.BelongToAddress = BelongToAddress;
    }

    /**
     * Reads IsCanCreateProject, which is false until setCanCreateProject(true) runs. The accessors
     * drop the Is prefix from the field name.
     */
    public boolean isCanCreateProject() {
        return IsCanCreateProject;
    }

    public void setCanCreateProject(boolean canCreateProject) {
        IsCanCreateProject = canCreateProject;
    }
}
