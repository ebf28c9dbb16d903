/*
 * Holds one attachment, either an image or a video as set by type, together with its file,
 * thumbnail and display data. It is a plain bean, but two getters substitute values: getID falls
 * back to Id, and getDuration never returns less than 1. The imgs list lets one entry carry
 * further attachments of the same class.
 */
package com.lordetor.buildcorp.model;

import android.text.TextUtils;

import java.util.List;

public class QsAttachModel {

    private int type;//0:图片 1：视频
    /**
     * Kept separate from ID. getID reads this field when ID has no text, so either field can
     * identify the attachment.
     */
    private String Id;
    private String ID;
    private long lastModified;
    private String FileUrl;
    private String filepath;
    /**
     * Nested attachments of the same class. This is null unless setImgs runs, because nothing here
     * initializes it.
     */
    private List<QsAttachModel> imgs;
    private String ThumBnailIdUrl;//视频预览图URL
    private int Duration;//持续时间（秒）
    private double Size;//文件大小（KB）

    private String ThumbnailId;
    private String DThumbId;
    private String SuffixName;//文件后缀名

    private boolean empty;//是否为空图片
    private boolean isPreview;

    public double getSize() {
        return Size;
    }

    public void setSize(double size) {
        Size = size;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * Returns ID when it has text, and otherwise getId(). For example, ID "" with Id "a1" returns
     * "a1", and if both are unset the result is null.
     */
    public String getID() {
        if (TextUtils.isEmpty(ID))
            return getId();
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    /**
     * Clamps the result to at least one second: a stored 0 or -5 reads back as 1, while 30 reads
     * back as 30. The field itself keeps the raw value.
     */
    public int getDuration() {
        return Duration <= 0 ? 1 : Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getThumBnailIdUrl() {
        return ThumBnailIdUrl;
    }

    public void setThumBnailIdUrl(String thumBnailIdUrl) {
        ThumBnailIdUrl = thumBnailIdUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public List<QsAttachModel> getImgs() {
        return imgs;
    }

    public void setImgs(List<QsAttachModel> imgs) {
        this.imgs = imgs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbnailId() {
        return ThumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        ThumbnailId = thumbnailId;
    }

    public String getDThumbId() {
        return DThumbId;
    }

    public void setDThumbId(String DThumbId) {
        this.DThumbId = DThumbId;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Never returns null. An unset suffix reads as "", so callers can concatenate or compare it
     * without a null check.
     */
    public String getSuffixName() {
        return SuffixName == null ? "" : SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }
}
