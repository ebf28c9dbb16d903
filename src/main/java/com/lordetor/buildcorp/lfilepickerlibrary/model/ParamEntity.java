package com.lordetor.buildcorp.lfilepickerlibrary.model;

import java.io.Serializable;

/**
 * What the file picker was asked for: the suffixes to list (null for all), the size bound
 * (files greater than fileSize when isGreater, else smaller), the file to open at and select
 * (defaultFile, may be null), and the disk the upload goes to (source, a disk flag).
 */
public class ParamEntity implements Serializable {

    private String[] fileTypes;
    /**
     * Measured in bytes and 0 unless set.
     */
    private long fileSize;
    /**
     * Defaults to true. With fileSize left at 0 that drops only empty files, because a length of 0
     * is not greater than 0.
     */
    private boolean isGreater = true;
    private String defaultFile;
    /**
     * 0 unless withSource is called.
     */
    private int source;

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isGreater() {
        return isGreater;
    }

    public void setGreater(boolean greater) {
        isGreater = greater;
    }

    public String getDefaultFile() {
        return defaultFile;
    }

    public void setDefaultFile(String defaultFile) {
        this.defaultFile = defaultFile;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
