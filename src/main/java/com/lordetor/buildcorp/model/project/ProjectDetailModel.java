/*
 * Holds the full record of one project as a flat bean: identity and codes, owning enterprise,
 * location strings, audit data for creation and last edit, contract terms and dates, contacts,
 * bank details, and link and report flags. Each field has one getter and one setter that read or
 * write it directly, with no validation, defaulting or cross-field checks. Unset reference fields
 * stay null, ints read 0 and booleans read false, so a caller cannot tell an unset status or
 * contract type from an explicit 0.
 */
package com.lordetor.buildcorp.model.project;

import java.util.Date;

public class ProjectDetailModel {

    /**
     * Id and SystemPrjId are separate strings; nothing here links one to the other or checks that
     * either is present.
     */
    private String Id;
    private String SystemPrjId;
    private String Name;
    private String No;
    private String Type;
    /**
     * Raw int code with no range check; the meaning of each value is not defined in this class.
     */
    private int Status;
    /**
     * Defaults to false; JavaBeans naming turns the isEnable/setEnable pair into the boolean
     * property enable.
     */
    private boolean Enable;
    private String EnterpriseName;
    private String EnterpriseId;
    private String BelongAddress;
    /**
     * BelongAddress and BelongToAddress are distinct fields with near-identical names, each with
     * its own accessor pair, so setting one leaves the other untouched.
     */
    private String BelongToAddress;
    /**
     * Creation and edit audit data are each a user string, a by string and a timestamp; none is
     * filled in automatically, so callers must set all three.
     */
    private String CreateUser;
    private String CreateBy;
    /**
     * java.util.Date is mutable and the accessors pass the same instance in and out, so changing a
     * returned Date also changes this model; the same holds for every Date field here.
     */
    private Date CreateTime;
    private String EditUser;
    private String EditBy;
    private Date EditTime;
    private String Code;
    private String Telephone;
    private String Address;
    private Date CompleteDate;
    /**
     * Contract total is a plain double with no currency or scale attached, and it reads 0.0 when
     * unset.
     */
    private double ContractTotalAmount;
    private String ContractCode;
    private Date ContractDate;
    private String Summary;
    private String ContractName;
    /**
     * ContractType is an int code, unlike the string Type field, and defaults to 0 when unset.
     */
    private int ContractType;
    /**
     * Enter and out dates are stored separately, with no check that the out date is not earlier
     * than the enter date.
     */
    private Date EnterDate;
    private Date OutDate;
    private String Responsible;
    private String OwnerName;
    private String ContactNumber;
    private String ManagerName;
    private String DocumentType;
    private String DocumentNo;
    private String BankNumber;
    private String BranchBankName;
    private String BankLinkNumber;
    /**
     * Coordinate is kept as a single string; nothing here parses it or splits it into parts.
     */
    private String Coordinate;
    private String TagId;
    private String ConstructPrjName;

    /**
     * Link fields: a correlation id string plus two flags that read false until set.
     */
    private String CorrelationId;
    private boolean IsCorrelation;
    private boolean IsDataReport;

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

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean Enable) {
        this.Enable = Enable;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String EnterpriseId) {
        this.EnterpriseId = EnterpriseId;
    }

    public double getContractTotalAmount() {
        return ContractTotalAmount;
    }

    public void setContractTotalAmount(double ContractTotalAmount) {
        this.ContractTotalAmount = ContractTotalAmount;
    }

    public Date getContractDate() {
        return ContractDate;
    }

    public void setContractDate(Date ContractDate) {
        this.ContractDate = ContractDate;
    }

    public Date getEnterDate() {
        return EnterDate;
    }

    public void setEnterDate(Date EnterDate) {
        this.EnterDate = EnterDate;
    }

    public Date getOutDate() {
        return OutDate;
    }

    public void setOutDate(Date OutDate) {
        this.OutDate = OutDate;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String ManagerName) {
        this.ManagerName = ManagerName;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String DocumentType) {
        this.DocumentType = DocumentType;
    }

    public String getDocumentNo() {
        return DocumentNo;
    }

    public void setDocumentNo(String DocumentNo) {
        this.DocumentNo = DocumentNo;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getBranchBankName() {
        return BranchBankName;
    }

    public void setBranchBankName(String BranchBankName) {
        this.BranchBankName = BranchBankName;
    }

    public String getBankNumber() {
        return BankNumber;
    }

    public void setBankNumber(String BankNumber) {
        this.BankNumber = BankNumber;
    }

    public String getBankLinkNumber() {
        return BankLinkNumber;
    }

    public void setBankLinkNumber(String BankLinkNumber) {
        this.BankLinkNumber = BankLinkNumber;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String CreateUser) {
        this.CreateUser = CreateUser;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getEditUser() {
        return EditUser;
    }

    public void setEditUser(String EditUser) {
        this.EditUser = EditUser;
    }

    public String getEditBy() {
        return EditBy;
    }

    public void setEditBy(String EditBy) {
        this.EditBy = EditBy;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date EditTime) {
        this.EditTime = EditTime;
    }

    public String getBelongAddress() {
        return BelongAddress;
    }

    /**
     * Assigns the field without this., which works because the parameter's lower-case name differs
     * from the capitalised field name.
     */
    public void setBelongAddress(String belongAddress) {
        BelongAddress = belongAddress;
    }

    public String getBelongToAddress() {
        return BelongToAddress;
    }

    public void setBelongToAddress(String belongToAddress) {
        BelongToAddress = belongToAddress;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public Date getCompleteDate() {
        return CompleteDate;
    }

    public void setCompleteDate(Date CompleteDate) {
        this.CompleteDate = CompleteDate;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String ContractCode) {
        this.ContractCode = ContractCode;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getContractName() {
        return ContractName;
    }

    public void setContractName(String ContractName) {
        this.ContractName = ContractName;
    }

    public int getContractType() {
        return ContractType;
    }

    public void setContractType(int ContractType) {
        this.ContractType = ContractType;
    }

    public String getConstructPrjName() {
        return ConstructPrjName;
    }

    public void setConstructPrjName(String ConstructPrjName) {
        this.ConstructPrjName = ConstructPrjName;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String OwnerName) {
        this.OwnerName = OwnerName;
    }

    public String getResponsible() {
        return Responsible;
    }

    public void setResponsible(String Responsible) {
        this.Responsible = Responsible;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String ContactNumber) {
        this.ContactNumber = ContactNumber;
    }

    public String getCoordinate() {
        return Coordinate;
    }

    public void setCoordinate(String Coordinate) {
        this.Coordinate = Coordinate;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String TagId) {
        this.TagId = TagId;
    }

    public String getCorrelationId() {
        return CorrelationId;
    }

    public void setCorrelationId(String CorrelationId) {
        this.CorrelationId = CorrelationId;
    }

    /**
     * The pair isCorrelation/setCorrelation exposes the field IsCorrelation as the bean property
     * correlation, so bean-style lookups use that name and not IsCorrelation.
     */
    public boolean isCorrelation() {
        return IsCorrelation;
    }

    public void setCorrelation(boolean correlation) {
        IsCorrelation = correlation;
    }

    public boolean isDataReport() {
        return IsDataReport;
    }

    /**
     * As with IsCorrelation, the field IsDataReport appears as the bean property dataReport
     * through isDataReport/setDataReport.
     */
    public void setDataReport(boolean dataReport) {
        IsDataReport = dataReport;
    }
}
