/*
 * Describes one entry in a member list: id, name and alias, remark, type name and three flags for
 * team, own-permission and leader. MemberSection wraps it as the item of a sectioned list.
 */
package com.lordetor.buildcorp.model.member;

import java.io.Serializable;

/**
 * Serializable, so every field, all Strings and booleans here, is written when an instance is
 * serialized.
 */
public class Member implements Serializable {
    private String Id;// 编号
    private String Name;// 名称
    private String ExtendName;// 扩展名称
    private boolean IsTeam;// 是否为团队
    private String Remark;// 备注名
    private boolean IsMine;// 是否属于我的团队权限
    private boolean IsLeader;// 是否责任人
    private String TypeName;// 类型名称

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Boolean accessors drop the Is prefix (isMine/setMine, isTeam/setTeam, isLeader/setLeader)
     * while the fields keep it.
     */
    public boolean isMine() {
        return IsMine;
    }

    public void setMine(boolean mine) {
        IsMine = mine;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setExtendName(String extendName) {
        ExtendName = extendName;
    }

    public boolean isTeam() {
        return IsTeam;
    }

    public void setTeam(boolean team) {
        IsTeam = team;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isLeader() {
        return IsLeader;
    }

    public void setLeader(boolean leader) {
        IsLeader = leader;
    }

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
}
