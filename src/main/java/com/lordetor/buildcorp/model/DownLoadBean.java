package com.lordetor.buildcorp.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Date;

/**
 * One transfer of the disk's transfer list, kept in the app's database.
 * type: 0 download, 1 upload. state: 0 waiting, 1 running, 2 done, 3 failed, 4 not uploaded
 * because the folder holds a file of the same name. begin: how far it got, in percent.
 * fileId: a download's disk file, or the folder an upload goes to. url: the object's key in the
 * bucket. file: the local file. tag: the disk (0 project, 1 the others).
 */
@Table(name = "TBL_DOWN_LOAD")
public class DownLoadBean {

    /**
     * autoGen is false, so the id must be set before the row is saved, and it keys the row in the
     * table.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "fileId")
    private String fileId;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "bucket")
    private String bucket;
    /**
     * Read together with bucket; the key alone does not name the object.
     */
    @Column(name = "url")
    private String url;
    @Column(name = "file")
    private String file;
    @Column(name = "projectId")
    private String projectId;
    @Column(name = "belongingType")
    private int belongingType;
    @Column(name = "tag")
    private int tag;
    @Column(name = "type")
    private int type;
    @Column(name = "state")
    private int state;
    /**
     * A percentage from 0 to 100. For example, 512 KB of 2 MB gives 25.
     */
    @Column(name = "begin")
    private int begin;
    @Column(name = "editTime")
    private Date editTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getBelongingType() {
        return belongingType;
    }

    public void setBelongingType(int belongingType) {
        this.belongingType = belongingType;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }
}
