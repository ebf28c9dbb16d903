/*
 * Message record mapped by xUtils annotations to the local table TBL_MODULE_MSG_V2, also carrying
 * an in-memory selection flag. Each field annotated with @Column is persisted under the column
 * name given there, which does not always match the field name. Fields without the annotation live
 * only in memory and are not filled when rows are loaded. Plain getters and setters expose every
 * field, and IsNotice classifies a message from its Type code.
 */
package com.lordetor.buildcorp.db;

import com.lordetor.buildcorp.model.msg.MessageReceiverModel;

import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 消息对象模型
 */

@Table(name = "TBL_MODULE_MSG_V2")
public class MsgV2ItemModel {

    /**
     * The database fills this key on insert, so it need not be set before saving a new record.
     */
    @Column(isId = true, name = "LocalId", autoGen = true)
    private int LocalId;
    /**
     * The message id is stored in the column "MessageId", not "Id"; database queries must use the
     * column name.
     */
    @Column(name = "MessageId")
    private String Id;
    @Column(name = "Title")
    private String Title;
    @Column(name = "Content")
    private String Content;
    @Column(name = "ReleaseTime")
    private Date ReleaseTime;
    @Column(name = "NoticeType")
    private int NoticeType;
    @Column(name = "Status")
    private int Status;
    @Column(name = "EndTime")
    private Date EndTime;
    @Column(name = "Platform")
    private int Platform;
    @Column(name = "Type")
    private int Type;
    @Column(name = "SourceId")
    private String SourceId;
    @Column(name = "SourceType")
    private int SourceType;
    @Column(name = "Data")
    private String Data;
    @Column(name = "EnterpriseId")
    private String EnterpriseId;
    @Column(name = "ProId")
    private String ProId;
    @Column(name = "Createby")
    private String Createby;
    @Column(name = "CreateTime")
    private Date CreateTime;
    /**
     * 消息所属的收件人/所属组织列表
     */
    private List<MessageReceiverModel> MessageReceivers;

    /**
     * 保存数据库时用的字符串，因为DB不能保存list
     */
    @Column(name = "MessageReceiversStr")
    private String MessageReceiversStr;
    @Column(name = "Ordernum")
    private int Ordernum;
    /**
     * Exposed through isLook and setLook rather than a get-style pair.
     */
    @Column(name = "IsLook")
    private boolean IsLook;
    @Column(name = "MessageReceiverId")
    private String MessageReceiverId;
    @Column(name = "MessageBusinessType")
    private String MessageBusinessType;
    @Column(name = "MessageBusinessTypeName")
    private String MessageBusinessTypeName;
    /**
     * Exposed through isRemind and setRemind.
     */
    @Column(name = "IsRemind")
    private boolean IsRemind;
    @Column(name = "MessagePublisherName")
    private String MessagePublisherName;
    @Column(name = "MessageReceiveUserId")
    private String MessageReceiveUserId;
    // 选框中
    private boolean isChoosed;

    /**
     * Returns the in-memory selection state only.
     */
    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }


    /**
     * 是不是通知消息
     */
    public boolean IsNotice() {
        // Returns true for Type 4, 5, 6, 7 or 9; e.g. Type 8 or 0 gives false.
        if (Type == 4 || Type == 5 || Type == 6 || Type == 9 || Type == 7) {
            return true;
        }
        return false;
    }

    /**
     * Returns the database-generated key, which stays 0 until the record has been inserted.
     */
    public int getLocalId() {
        return LocalId;
    }

    public void setLocalId(int localId) {
        LocalId = localId;
    }

    /**
     * Returns the value held in the MessageId column, not LocalId.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Date getReleaseTime() {
        return ReleaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        ReleaseTime = releaseTime;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public Date getEndTime() {
        return EndTime;
    }

    public void setEndTime(Date endTime) {
        EndTime = endTime;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String proId) {
        ProId = proId;
    }

    public String getCreateby() {
        return Createby;
    }

    public void setCreateby(String createby) {
        Createby = createby;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    /**
     * For rows loaded from the table this is null unless set afterwards, since the list itself is
     * not persisted.
     */
    public List<MessageReceiverModel> getMessageReceivers() {
        return MessageReceivers;
    }

    public void setMessageReceivers(List<MessageReceiverModel> messageReceivers) {
        MessageReceivers = messageReceivers;
    }

    /**
     * Holds whatever string the caller stored; this class does not parse it back into
     * MessageReceivers.
     */
    public String getMessageReceiversStr() {
        return MessageReceiversStr;
    }

    public void setMessageReceiversStr(String messageReceiversStr) {
        MessageReceiversStr = messageReceiversStr;
    }

    public int getOrdernum() {
        return Ordernum;
    }

    public void setOrdernum(int ordernum) {
        Ordernum = ordernum;
    }

    /**
     * Reads the IsLook column value.
     */
    public boolean isLook() {
        return IsLook;
    }

    public void setLook(boolean look) {
        IsLook = look;
    }

    public String getMessageReceiverId() {
        return MessageReceiverId;
    }

    public void setMessageReceiverId(String messageReceiverId) {
        MessageReceiverId = messageReceiverId;
    }

    public String getMessageBusinessType() {
        return MessageBusinessType;
    }

    public void setMessageBusinessType(String messageBusinessType) {
        MessageBusinessType = messageBusinessType;
    }

    public String getMessageBusinessTypeName() {
        return MessageBusinessTypeName;
    }

    public void setMessageBusinessTypeName(String messageBusinessTypeName) {
        MessageBusinessTypeName = messageBusinessTypeName;
    }

    /**
     * Reads the IsRemind column value.
     */
    public boolean isRemind() {
        return IsRemind;
    }

    public void setRemind(boolean remind) {
        IsRemind = remind;
    }

    public String getMessageReceiveUserId() {
        return MessageReceiveUserId;
    }

    public void setMessageReceiveUserId(String messageReceiveUserId) {
        MessageReceiveUserId = messageReceiveUserId;
    }

    public String getMessagePublisherName() {
        return MessagePublisherName;
    }

    public void setMessagePublisherName(String messagePublisherName) {
        MessagePublisherName = messagePublisherName;
    }
}
