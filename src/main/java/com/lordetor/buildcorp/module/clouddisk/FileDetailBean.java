package com.lordetor.buildcorp.module.clouddisk;

/**
 * The server's preview of a file: Url to show or play it, Type ("video", "img" or the file's
 * suffix), Name, and the file's id.
 */
public class FileDetailBean {

    /**
     * The capitalised names match the server's JSON keys, which Gson fills by field name.
     */
    private String FileId;
    private String Name;
    private String Type;
    private String Url;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }
}
