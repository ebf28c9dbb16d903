/*
 * Groups a site type, a belonging type, a folder id and a project id; the two ints default to 0
 * and the String getters return an empty string for null.
 */
package com.lordetor.buildcorp.model;

public class CopyFolderBean {
    /**
     * SiteType : 1
     * BelongingType : 2
     * FolderId : 10000131110001
     * SProjectId : 76
     */

    private int SiteType;
    private int BelongingType;
    private String FolderId;
    private String SProjectId;

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int siteType) {
        SiteType = siteType;
    }

    public int getBelongingType() {
        return BelongingType;
    }

    public void setBelongingType(int belongingType) {
        BelongingType = belongingType;
    }

    /**
     * Ids are Strings, so nothing here checks they are numeric; a null id reads back as "".
     */
    public String getFolderId() {
        return FolderId==null?"":FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    public String getSProjectId() {
        return SProjectId==null?"":SProjectId;
    }

    public void setSProjectId(String SProjectId) {
        this.SProjectId = SProjectId;
    }
}
