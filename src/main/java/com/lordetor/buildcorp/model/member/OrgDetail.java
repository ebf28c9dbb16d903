/*
 * Describes one department or subcontracted unit as a flat record: identity, parent link, type
 * codes, leader ids, contact, ordering, count, permission flags and creation time. AddrbookDetail
 * embeds it to give a person's department. Unlike DeptMembers, which uses the same field names,
 * Children and DeptMembers here are plain Strings, so this class holds no nested tree; each field
 * is just set and read back.
 */
package com.lordetor.buildcorp.model.member;

import java.util.Date;
import java.util.List;

public class OrgDetail {
    private String Id;// 编号
    private String ProjectId;// 项目编号
    private String Name;// 编号名称
    private String ExtendName;// 别名
    private String ParentId;// 上级编号
    private String ParentName;// 上级名称
    private boolean IsTeam;
    private int Type;// 1:组织部门
    // 2:分包单位
    private String TypeName;// 1:总包，2：建设单位 3：监理单位 4：战略合作伙伴
    private String ContractNo;// 分包合同编号
    private String Leader;// 单位负责人user表id
    /**
     * Leaders is a list while Leader is a single id; each is set on its own and no check ties them
     * together.
     */
    private List<String> Leaders;// 单位负责人user表id
    private String Phone;// 联系电话
    private String Remark;// 备注
    private int Order;// 排序
    /**
     * Children and DeptMembers are Strings, so whatever they hold is returned as text and is never
     * parsed into node or member objects here.
     */
    private String Children;// 子级
    private String DeptMembers;// 团队成员

    /**
     * Count is stored as given and is not derived from Children or DeptMembers.
     */
    private int Count;// 数量
    private boolean IsMine;// 是否是我的权限
    /**
     * The Date object is kept by reference, so mutating it after setCreateTime changes this record
     * too.
     */
    private Date CreateTime;// 分组名稱创建时间
    /**
     * IsAdmin has no field note; it reads false until setAdmin is called.
     */
    private boolean IsAdmin;

    /**
     * Boolean accessors here use the is/set form without the Is prefix (isAdmin/setAdmin, isTeam,
     * isMine), unlike the getIsAdmin style of DeptMembers.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setExtendName(String extendName) {
        ExtendName = extendName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public boolean isTeam() {
        return IsTeam;
    }

    public void setTeam(boolean team) {
        IsTeam = team;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeader(String leader) {
        Leader = leader;
    }

    public List<String> getLeaders() {
        return Leaders;
    }

    public void setLeaders(List<String> leaders) {
        Leaders = leaders;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public String getChildren() {
        return Children;
    }

    public void setChildren(String children) {
        Children = children;
    }

    public String getDeptMembers() {
        return DeptMembers;
    }

    public void setDeptMembers(String deptMembers) {
        DeptMembers = deptMembers;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public boolean isMine() {
        return IsMine;
    }

    public void setMine(boolean mine) {
        IsMine = mine;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }
}
