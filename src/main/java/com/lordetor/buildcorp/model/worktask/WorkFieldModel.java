/*
 * Groups a work id and name with two lists of WorkFieldItemModel (remark fields and task fields),
 * a delete flag and an integer status. The two lists share an item type but are stored separately,
 * and nothing here keeps them consistent.
 */
package com.lordetor.buildcorp.model.worktask;

import java.util.List;

/***
 * 工单，提醒内容设置
 */
public class WorkFieldModel {
    private String WorkId;
    private String WorkName;
    private List<WorkFieldItemModel> RemarkFields;
    private List<WorkFieldItemModel> TaskFields;
    private boolean IsDelete;
    private int Status;

    /**
     * The getter is named getDelete rather than isDelete, so introspection sees a boolean property
     * called delete.
     */
    public boolean getDelete() {
        return IsDelete;
    }

    public void setDelete(boolean delete) {
        IsDelete = delete;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public List<WorkFieldItemModel> getRemarkFields() {
        return RemarkFields;
    }

    public void setRemarkFields(List<WorkFieldItemModel> remarkFields) {
        RemarkFields = remarkFields;
    }

    public List<WorkFieldItemModel> getTaskFields() {
        return TaskFields;
    }

    public void setTaskFields(List<WorkFieldItemModel> taskFields) {
        TaskFields = taskFields;
    }
}
