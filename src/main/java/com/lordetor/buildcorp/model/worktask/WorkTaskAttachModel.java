/*
 * Records one attachment: an id, name, creator text, creation time, suffix, a double size, an
 * integer file type and duration, and a file id. CreateTime is kept as a String rather than a
 * Date. No parsing or formatting happens here, so its format is whatever the caller supplies.
 */
package com.lordetor.buildcorp.model.worktask;

/***
 * 工单附件
 */
public class WorkTaskAttachModel {
    private String Id;
    private String Name;
    private String CreateBy;
    private String CreateTime;
    private String SuffixName;
    /**
     * Size is a double, and FileType and Duration are ints, all defaulting to 0. No unit
     * conversion or range check is applied to them.
     */
    private double Size;
    private int FileType;
    private int Duration;
    private String FileId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSuffixName() {
        return SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }

    public double getSize() {
        return Size;
    }

    public void setSize(double size) {
        Size = size;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }
}
