/*
 * Represents one node of a project's team tree: a department or subcontracted unit with identity,
 * parent link, type codes, leader, contact, ordering, count, permission flags and creation time.
 * Children holds nested ProjectMember nodes, so a whole hierarchy is reached from the top-level
 * list in ProjectMembers by recursing through getChildren. Leaders and DeptMembers are plain
 * Strings here, unlike DeptMembers, which holds typed lists; every field is only stored and
 * returned, with no checks.
 */
package com.lordetor.buildcorp.model.member;

import java.util.Date;
import java.util.List;

/**
 * Mutable bean; a tree built from it shares child lists by reference, so editing a list returned
 * by getChildren edits the tree itself.
 */
public class ProjectMember {


    /**
     *  主键ID
     */
    private String Id ;

    /**
     *  项目编号
     */
    private String ProjectId ;

    /**
     *  编号名称
     */
    private String Name ;

    /**
     *  别名
     */
    private String ExtendName ;

    /**
     *  上级编号
     */
    private String ParentId ;

    /**
     *  上级名称
     */
    private String ParentName ;

    /**
     *  是否是团队
     */
    private boolean IsTeam ;

    /**
     *  1:组织部门
     *  2:分包单位
     */
    private int Type ;

    /**
     *  1:总包，2：建设单位 3：监理单位 4：战略合作伙伴
     */
    private String TypeName ;

    /**
     *  分包合同编号
     */
    private String ContractNo ;

    /**
     *  单位负责人user表id
     */
    private String Leader ;

    /**
     *  单位负责人user表id
     */
    private String Leaders ;

    /**
     *  联系电话
     */
    private String Phone ;

    /**
     *  备注
     */
    private String Remark ;

    /**
     *  排序
     */
    private int Order ;

    /**
     * DeptMembers is a String with no field note, so member data for the node arrives as raw text
     * and is not turned into DeptMember objects here.
     */
    private String DeptMembers ;

    /**
     *  子级
     */
    private List<ProjectMember> Children ;

    /**
     *  团队数量
     */
    private int Count ;

    /**
     *  是否属于我的团队权限
     */
    private boolean IsMine ;

    /**
     *  是否管理员
     */
    private boolean IsAdmin ;

    /**
     *  创建时间
     */
    private Date CreateTime ;


    /**
     * IsAdmin, IsMine and IsTeam use the is/set accessor form without the Is prefix; each reads
     * false until set.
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

    /**
     * Leaders returns one String, not a list as in DeptMembers and OrgDetail; any separator inside
     * it is left to the caller to handle.
     */
    public String getLeaders() {
        return Leaders;
    }

    public void setLeaders(String leaders) {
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

    /**
     * Returns the child list as stored, which is null until setChildren is called, so a recursive
     * walk has to check for null at leaf nodes unless every node was given a list.
     */
    public List<ProjectMember> getChildren() {
        return Children;
    }

    public void setChildren(List<ProjectMember> children) {
        Children = children;
    }

    public String getDeptMembers() {
        return DeptMembers;
    }

    public void setDeptMembers(String deptMembers) {
        DeptMembers = deptMembers;
    }

    /**
     * Count is set directly and does not follow the size of Children.
     */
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

    /**
     * The Date is shared, not copied, with the caller of setCreateTime.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }
}
