/*
 * Wraps a list of DataBean entries with an icon URL and a quarter label, giving a quarter, then
 * month, then row nesting. Setters assign their argument directly, with no copying or checks.
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.List;

public class JsonRootBean {
    private List<DataBean> Data;
    private String IconUrl;
    private String quarter;

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }
}
