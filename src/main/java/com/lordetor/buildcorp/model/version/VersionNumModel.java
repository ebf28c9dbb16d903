/*
 * Holds four independent string values with plain getters and setters and no validation or other
 * logic. Each field stays null until its setter runs. The field names are capitalised, so they
 * differ from the property names that the accessors imply.
 */
package com.lordetor.buildcorp.model.version;

/**
 * 获取版本更新内容
 */
public class VersionNumModel {
    private String Num;
    private String Url;
    private String Content;
    private String NumName;

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNumName() {
        return NumName;
    }

    public void setNumName(String numName) {
        NumName = numName;
    }
}
