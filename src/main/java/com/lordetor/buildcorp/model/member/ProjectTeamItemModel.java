/*
 * Maps one project-team row to the xUtils table TBL_MODULE_PROJECT_TEAM: each @Column field
 * becomes a column, sid is the row id, and an unannotated checked flag tracks selection while
 * editing. Equality and hashing use sid alone, so collections treat two instances with the same
 * row id as one item whatever their other fields hold.
 */
package com.lordetor.buildcorp.model.member;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 项目团队
 */
@Table(name = "TBL_MODULE_PROJECT_TEAM")
public class ProjectTeamItemModel {
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * sid is the id column named ID; the business id lives apart in Id, stored under PJT_Id, so
     * the two must not be mixed up when querying.
     */
    @Column(isId = true, name = "ID")
    private int sid;

    @Column(name = "PJT_Id")
    private String Id;

    @Column(name = "PartName")
    private String PartName;

    @Column(name = "ParentId")
    private String ParentId;


    @Column(name = "PersonName")
    private String PersonName;

    @Column(name = "PersonCount")
    private int PersonCount;

    @Column(name = "Job")
    private String Job;

    @Column(name = "Phone")
    private String Phone;

    @Column(name = "Email")
    private String Email;

    @Column(name = "Type")
    private int Type;

    @Column(name = "BAK1")
    private String BAK1;

    @Column(name = "BAK2")
    private String BAK2;

    @Column(name = "BAK3")
    private String BAK3;

    /**
     * 是否在编辑状态的选中
     **/
    private boolean checked;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPersonCount() {
        return PersonCount;
    }

    public void setPersonCount(int personCount) {
        PersonCount = personCount;
    }

    public String getBAK1() {
        return BAK1;
    }

    public void setBAK1(String BAK1) {
        this.BAK1 = BAK1;
    }

    public String getBAK2() {
        return BAK2;
    }

    public void setBAK2(String BAK2) {
        this.BAK2 = BAK2;
    }

    public String getBAK3() {
        return BAK3;
    }

    public void setBAK3(String BAK3) {
        this.BAK3 = BAK3;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectTeamItemModel)) {
            return false;
        }
        ProjectTeamItemModel model = (ProjectTeamItemModel) obj;
        // Only sid is compared: two objects with sid 7 are equal even if PersonName differs, and
        // two unsaved objects that both still hold the default 0 are equal too, so contains or
        // remove matches any item with sid 0.
        return sid == model.sid;
    }

    @Override
    public int hashCode() {
        // Returns sid directly, consistent with equals; sid 7 hashes to 7. Changing sid through
        // setSid while the object sits in a hash-based collection leaves it in the bucket for the
        // old value.
        return sid;
    }
}
