/*
 * Maps one folder row into table TBL_FOLDER_LIST for the xUtils database layer, each @Column field
 * becoming a column, while also serving as a Serializable data object. A local sid is the primary
 * key, kept apart from the Id field. canOp() folds HasChildren, PermissionType and RourceType into
 * one yes/no answer. String getters hand back "" for null, while the two Date fields and the
 * primitives are returned as stored.
 */
package com.lordetor.buildcorp.model;

import java.io.Serializable;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is fixed here; renaming it would leave rows stored under the old name unread.
 */
@Table(name="TBL_FOLDER_LIST")  //表名
public class FolderBean implements Serializable{
    /**
     * ISAllVisible : true
     * PermissionType : 10
     * HasChildren : false
     * Remarks :
     * Id : 10000112140004
     * Name : 123
     * ProjectId : 10000102100001
     * ParentId : 10000112140003
     * Describe :
     * EditTime : 2018-08-16 17:25
     * SProjectId : 33
     * IdentityId : 0
     * SiteType : 1
     * FileType : 5
     * CreateTime : 2018-08-16 17:25
     */
    //主键 自增  (做关系)
    @Column(name="ID",isId = true)
    private int sid;

    public String getFolderId() {
        return FolderId==null?"":FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    /**
     * When HasChildren is true the answer is PermissionType == 20; otherwise it is RourceType == 1
     * and PermissionType is ignored. For example, HasChildren true with PermissionType 10 gives
     * false, and HasChildren false with RourceType 1 gives true even when PermissionType is 0.
     */
    public boolean canOp(){
        return this.isHasChildren() ? this.getPermissionType() == 20 : this.getRourceType() == 1;
    }

    private String FolderId;

    /**
     * Applies the same test canOp() uses when HasChildren is false, but ignores HasChildren.
     */
    public boolean isRourceType1(){
      return   this.getRourceType()==1;
    }
    /**
     * isFlag and isFirst are stored as columns but appear in none of the sample data above; both
     * start false on any new object.
     */
    @Column(name="isFlag")
    private boolean isFlag;

    @Column(name="isFirst")
    private boolean isFirst;

    /**
     * Returns the ID primary-key value; a new object reads 0 until a value is set or assigned on
     * save.
     */
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    /**
     * BelongingType : 1
     * CoverFileId : 10000183520001
     * CreateTime : 2018-12-13 21:10
     * Describe :
     * EditTime : 2018-12-13 21:10
     * FileId : 10000183520001
     * FileType : 5
     * FilesCount : 10
     */

    @Column(name="BelongingType")
    private int BelongingType;
    @Column(name="CoverFileId")
    private String CoverFileId;
    /**
     * CreateTime and EditTime are Dates, not text; their getters return null when unset rather
     * than "".
     */
    @Column(name="CreateTime")
    private Date CreateTime;
    @Column(name="CreateUserName")
    private String CreateUserName;
    @Column(name="Describe")
    private String Describe;
    @Column(name="EditBy")
    private String EditBy;
    @Column(name="EditTime")
    private Date EditTime;
    /**
     * CoverFileId and FileId are separate Strings; the sample shows them equal, but nothing here
     * keeps them in step.
     */
    @Column(name="FileId")
    private String FileId;
    @Column(name="FileType")
    private int FileType;
    /**
     * FilesCount and PictuerCount are separate ints; nothing here derives one from the other.
     */
    @Column(name="FilesCount")
    private int FilesCount;

    /**
     * ISAllVisible : false
     * HasChildren : false
     * Id : 10001131490038
     * IdentityId : 0
     * Name : 002
     * ParentId : 10001131490033
     */

    @Column(name="ISAllVisible")
    private boolean ISAllVisible;
    @Column(name="HasChildren")
    private boolean HasChildren;
    /**
     * Id goes into column F_Id rather than a column named Id; ID already holds sid, and SQLite
     * compares column names without regard to case.
     */
    @Column(name="F_Id")
    private String Id;
    @Column(name="IdentityId")
    private String IdentityId;
    @Column(name="Name")
    private String Name;
    @Column(name="ParentId")
    private String ParentId;

    /**
     * Parents : ,10001111920005,10001111920006,
     * PermissionType : 0
     * PictuerCount : 0
     * ProjectId : 76
     * Remarks :
     * RourceDetailedIType : 0
     * RourceDetailedId : 0
     * RourceId : 0
     * RourceType : 0
     * SProjectId : 76
     * SiteType : 1
     * Size : 0
     * SuffixName : Folder
     * Type : 1
     * WBSId : 0
     */

    @Column(name="Parents")
    private String Parents;
    /**
     * PermissionType, RourceType and the other ints default to 0 when unset, and 0 fails both
     * canOp() tests.
     */
    @Column(name="PermissionType")
    private int PermissionType;
    @Column(name="PictuerCount")
    private int PictuerCount;
    @Column(name="ProjectId")
    private String ProjectId;
    @Column(name="Remarks")
    private String Remarks;
    @Column(name="RourceDetailedIType")
    private int RourceDetailedIType;
    /**
     * RourceDetailedId, RourceId and WBSId are Strings though the sample shows 0, so an unset one
     * reads as "", not "0".
     */
    @Column(name="RourceDetailedId")
    private String RourceDetailedId;
    @Column(name="RourceId")
    private String RourceId;
    @Column(name="RourceType")
    private int RourceType;
    @Column(name="SProjectId")
    private String SProjectId;
    @Column(name="SiteType")
    private int SiteType;
    /**
     * Size is stored as text, so nothing here treats it as a number; unset reads as "".
     */
    @Column(name="Size")
    private String Size;
    @Column(name="SuffixName")
    private String SuffixName;
    @Column(name="Type")
    private int Type;
    @Column(name="WBSId")
    private String WBSId;

    public int getBelongingType() {
        return BelongingType;
    }

    public void setBelongingType(int BelongingType) {
        this.BelongingType = BelongingType;
    }

    /**
     * Like every String getter here, returns "" for null while the field itself keeps null.
     */
    public String getCoverFileId() {
        return CoverFileId==null?"":CoverFileId;
    }

    public void setCoverFileId(String CoverFileId) {
        this.CoverFileId = CoverFileId;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateUserName() {
        return CreateUserName==null?"":CreateUserName;
    }

    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public String getDescribe() {
        return Describe==null?"":Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getEditBy() {
        return EditBy==null?"":EditBy;
    }

    public void setEditBy(String EditBy) {
        this.EditBy = EditBy;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date EditTime) {
        this.EditTime = EditTime;
    }

    public String getFileId() {
        return FileId==null?"":FileId;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public int getFilesCount() {
        return FilesCount;
    }

    public void setFilesCount(int FilesCount) {
        this.FilesCount = FilesCount;
    }

    public boolean isHasChildren() {
        return HasChildren;
    }

    public void setHasChildren(boolean HasChildren) {
        this.HasChildren = HasChildren;
    }

    /**
     * The getter is named ISAllVisible() rather than isISAllVisible(); callers use that exact
     * name.
     */
    public boolean ISAllVisible() {
        return ISAllVisible;
    }

    public void setISAllVisible(boolean ISAllVisible) {
        this.ISAllVisible = ISAllVisible;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getIdentityId() {
        return IdentityId==null?"":IdentityId;
    }

    public void setIdentityId(String IdentityId) {
        this.IdentityId = IdentityId;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getParentId() {
        return ParentId==null?"":ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    /**
     * Parents is one String; nothing here splits it, so reading the ancestor ids means parsing the
     * comma-separated text shown in the sample above.
     */
    public String getParents() {
        return Parents==null?"":Parents;
    }

    public void setParents(String Parents) {
        this.Parents = Parents;
    }

    public int getPermissionType() {
        return PermissionType;
    }

    public void setPermissionType(int PermissionType) {
        this.PermissionType = PermissionType;
    }

    public int getPictuerCount() {
        return PictuerCount;
    }

    public void setPictuerCount(int PictuerCount) {
        this.PictuerCount = PictuerCount;
    }

    public String getProjectId() {
        return ProjectId==null?"":ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getRemarks() {
        return Remarks==null?"":Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public int getRourceDetailedIType() {
        return RourceDetailedIType;
    }

    public void setRourceDetailedIType(int RourceDetailedIType) {
        this.RourceDetailedIType = RourceDetailedIType;
    }

    public String getRourceDetailedId() {
        return RourceDetailedId==null?"":RourceDetailedId;
    }

    public void setRourceDetailedId(String RourceDetailedId) {
        this.RourceDetailedId = RourceDetailedId;
    }

    public String getRourceId() {
        return RourceId==null?"":RourceId;
    }

    public void setRourceId(String RourceId) {
        this.RourceId = RourceId;
    }

    public int getRourceType() {
        return RourceType;
    }

    public void setRourceType(int RourceType) {
        this.RourceType = RourceType;
    }

    public String getSProjectId() {
        return SProjectId==null?"":SProjectId;
    }

    public void setSProjectId(String SProjectId) {
        this.SProjectId = SProjectId;
    }

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int SiteType) {
        this.SiteType = SiteType;
    }

    public String getSize() {
        return Size==null?"":Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getSuffixName() {
        return SuffixName==null?"":SuffixName;
    }

    public void setSuffixName(String SuffixName) {
        this.SuffixName = SuffixName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getWBSId() {
        return WBSId==null?"":WBSId;
    }

    public void setWBSId(String WBSId) {
        this.WBSId = WBSId;
    }
}
