package com.lordetor.buildcorp.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A server file (UUID) kept on the device at LocalPath, played or shown from there when offline.
 */
@Table(name = "TBL_FILE_REL")
public class FileRelItemModel {

    /**
     * The database fills LocalId on insert (autoGen), so code does not set it.
     */
    @Column(isId = true, name = "LocalId", autoGen = true)
    private int LocalId;
    @Column(name = "UUID")
    private String UUID;
    @Column(name = "LocalPath")
    private String LocalPath;

    public String getLocalPath() {
        return LocalPath;
    }
}
