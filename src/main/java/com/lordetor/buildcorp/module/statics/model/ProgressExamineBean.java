/*
 * Groups a list of ProgressExamineSubBean rows under a name, a code and an icon URL. Setters store
 * values as given and getters return them, including null.
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.List;

public class ProgressExamineBean {
    private String Name;
    private String Code;
    private String IconUrl;
    /**
     * getData returns this same list reference, or null before setData is called.
     */
    private List<ProgressExamineSubBean> Data;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public List<ProgressExamineSubBean> getData() {
        return Data;
    }

    public void setData(List<ProgressExamineSubBean> data) {
        Data = data;
    }
}
