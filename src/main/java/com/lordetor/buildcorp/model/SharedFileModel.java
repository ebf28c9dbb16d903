package com.lordetor.buildcorp.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A file shared into the app from another one, waiting to be uploaded to the cloud disk.
 */
@Table(name = "TBL_SHARED_FILE")
public class SharedFileModel implements Serializable {

    /**
     * The database fills this on insert. CloudDiskActivity opens only the last row that findAll
     * returns.
     */
    @Column(isId = true, name = "LocalId", autoGen = true)
    private int LocalId;
    /**
     * 1 image, 2 video, 3 any other file
     */
    @Column(name = "Type")
    private int type;
    /**
     * the file's path
     */
    @Column(name = "Uri")
    private String uri;

    /**
     * Type 3 goes to the file picker; types 1 and 2 go to UpPhotoVideoActivity.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
