/*
 * Describes one stored file by id, name, creator, creation time, suffix, size and full name.
 * Unlike most models here its getters return fields as stored, so unset Strings read back as null,
 * not "".
 */
package com.lordetor.buildcorp.model;

public class FileMonDBID {
    /**
     * Id : 10000191850001
     * Name : 1599.jpg
     * CreateBy :
     * CreateTime :
     * SuffixName : .jpg
     * Size : 1033860
     * FullName :
     */

    private String Id;
    private String Name;
    private String CreateBy;
    private String CreateTime;
    private String SuffixName;
    /**
     * Size is a double rather than an integer; a byte count such as 1033860 is held exactly.
     */
    private double Size;
    private String FullName;

    /**
     * Returns null if never set, so calling equals on the result needs a null check first.
     */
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

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getSuffixName() {
        return SuffixName;
    }

    public void setSuffixName(String SuffixName) {
        this.SuffixName = SuffixName;
    }

    public double getSize() {
        return Size;
    }

    public void setSize(double Size) {
        this.Size = Size;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }
}
