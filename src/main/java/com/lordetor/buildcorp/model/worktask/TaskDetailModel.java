/*
 * Carries one detail record: string identifiers and values, two dates, an integer status, and two
 * lists of nested TaskOwnerModel and WorkTaskAttachModel entries. It does no computation or
 * checking, and every accessor reads or writes its field directly. Data therefore flows only as a
 * caller fills the record and another reads it back. Unset references stay null and Status stays
 * 0.
 */
package com.lordetor.buildcorp.model.worktask;

import java.util.Date;
import java.util.List;

/***
 * 工单明细
 */
public class TaskDetailModel {

    private String Id;
    private String TemplateId;
    private String TemplateFieldId;
    private String WorkId;
    private String WorkFieldId;
    private String Value;
    private String  ValueId;
    private String  ValueExt1;
    private String  ValueExt2;
    private String  ValueExt3;
    /**
     * Both dates are java.util.Date, which is mutable. The getters hand back the stored object
     * itself, so calling setTime on a returned date also changes this record.
     */
    private Date PlanCompleteDate;
    private Date ActualCompleteDate;
    private int  Status;
    /**
     * Both lists are held by reference. A list passed to a setter is stored as is, and adding to a
     * list returned by a getter changes what this record holds. Each list stays null until set, so
     * callers must check for null before iterating.
     */
    private List<TaskOwnerModel> LstUser;
    private List<WorkTaskAttachModel> LstTaskResult;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getTemplateFieldId() {
        return TemplateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        TemplateFieldId = templateFieldId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getWorkFieldId() {
        return WorkFieldId;
    }

    public void setWorkFieldId(String workFieldId) {
        WorkFieldId = workFieldId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValueId() {
        return ValueId;
    }

    public void setValueId(String valueId) {
        ValueId = valueId;
    }

    public String getValueExt1() {
        return ValueExt1;
    }

    public void setValueExt1(String valueExt1) {
        ValueExt1 = valueExt1;
    }

    public String getValueExt2() {
        return ValueExt2;
    }

    public void setValueExt2(String valueExt2) {
        ValueExt2 = valueExt2;
    }

    public String getValueExt3() {
        return ValueExt3;
    }

    public void setValueExt3(String valueExt3) {
        ValueExt3 = valueExt3;
    }

    public Date getPlanCompleteDate() {
        return PlanCompleteDate;
    }

    public void setPlanCompleteDate(Date planCompleteDate) {
        PlanCompleteDate = planCompleteDate;
    }

    public Date getActualCompleteDate() {
        return ActualCompleteDate;
    }

    public void setActualCompleteDate(Date actualCompleteDate) {
        ActualCompleteDate = actualCompleteDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<TaskOwnerModel> getLstUser() {
        return LstUser;
    }

    public void setLstUser(List<TaskOwnerModel> lstUser) {
        LstUser = lstUser;
    }

    public List<WorkTaskAttachModel> getLstTaskResult() {
        return LstTaskResult;
    }

    public void setLstTaskResult(List<WorkTaskAttachModel> lstTaskResult) {
        LstTaskResult = lstTaskResult;
    }
}
