/*
 * Models one node in a tree of departments or subcontracted units: its own identity, parent link,
 * type, leader, contact and ordering data, plus Children, a list of nested nodes of this same
 * class, and DeptMembers, the people directly in this node. A caller walks the tree by reading
 * getChildren recursively and getDeptMembers at each level. Nothing links ParentId to the actual
 * parent object or keeps Count in step with the lists; each value is only what was last set.
 */
package com.lordetor.buildcorp.model.member;

import java.util.Date;
import java.util.List;

public class DeptMembers {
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
    private List<String> Leaders ;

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

    private boolean IsAdmin ;

    private boolean IsMine ;

    /**
     * Recursive child nodes; the getter returns the very list passed in, so adding to it changes
     * this node's subtree, and it returns null until a list is set.
     */
    private List<DeptMembers> Children ;

    /**
     * The field is named like its own class; the List<DeptMember> it holds contains people, not
     * sub-departments, which live in Children.
     */
    private List<DeptMember> DeptMembers ;

    /**
     * Stored count only; it is not computed from DeptMembers or Children, so it can differ from
     * their sizes.
     */
    private int Count ;

    private Date CreateTime ;

    public void setIsAdmin(boolean IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

    /**
     * Boolean getters here use the get prefix (getIsAdmin, getIsTeam, getIsMine) rather than is,
     * unlike OrgDetail and ProjectMember.
     */
    public boolean getIsAdmin() {
        return IsAdmin;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setExtendName(String ExtendName) {
        this.ExtendName = ExtendName;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentName(String ParentName) {
        this.ParentName = ParentName;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setIsTeam(boolean IsTeam) {
        this.IsTeam = IsTeam;
    }

    public boolean getIsTeam() {
        return IsTeam;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setContractNo(String ContractNo) {
        this.ContractNo = ContractNo;
    }

    public String getContractNo() {
        return ContractNo;
    }

    /**
     * Leader holds a single user id while Leaders holds a list of them; the two are set
     * independently and nothing checks that one contains the other.
     */
    public void setLeader(String Leader) {
        this.Leader = Leader;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeaders(List<String> Leaders) {
        this.Leaders = Leaders;
    }

    public List<String> getLeaders() {
        return Leaders;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public int getOrder() {
        return Order;
    }

    public void setChildren(List<DeptMembers> Children) {
        this.Children = Children;
    }

    public List<DeptMembers> getChildren() {
        return Children;
    }

    public void setDeptMembers(List<DeptMember> DeptMembers) {
        this.DeptMembers = DeptMembers;
    }

    public List<DeptMember> getDeptMembers() {
        return DeptMembers;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getCount() {
        return Count;
    }

    public void setIsMine(boolean IsMine) {
        this.IsMine = IsMine;
    }

    public boolean getIsMine() {
        return IsMine;
    }

    /**
     * The Date is kept by reference, so changing the passed object later also changes this node's
     * CreateTime.
     */
    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Date getCreateTime() {
        return CreateTime;
    }
}
