/*
 * Holds one selectable item with its id, name, tree name, parent and project ids, a code, two type
 * strings and a boolean flag; String getters return an empty string in place of null.
 */
package com.lordetor.buildcorp.model;

import java.io.Serializable;

/**
 * Serializable, and every field is a String or boolean, so an instance can be written whole with
 * Java object serialization.
 */
public class ChooseModel implements Serializable {
    private String Type;
    private String ManageType;
    /**
     * Defaults to false; read through isFlag() and written through setFlag(), the only non-String
     * field here.
     */
    private boolean isFlag;
    private String Id;
    private String Name;
    private String TreeName;
    private String ParentId;
    private String ProjectId;
    private String Code;

    public String getCode() {
        return Code==null?"":Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getType() {
        return Type==null?"":Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getManageType() {
        return ManageType==null?"":ManageType;
    }

    public void setManageType(String manageType) {
        ManageType = manageType;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTreeName() {
        return TreeName==null?"":TreeName;
    }

    public void setTreeName(String treeName) {
        TreeName = treeName;
    }

    public String getParentId() {
        return ParentId==null?"":ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getProjectId() {
        return ProjectId==null?"":ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
}
