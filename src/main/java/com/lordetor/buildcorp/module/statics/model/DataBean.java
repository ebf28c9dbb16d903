/*
 * Groups a list of DataSubBean rows under a month label, an icon URL and a number. Accessors store
 * and return values unchanged, with no checks.
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.List;

public class DataBean {
    /**
     * This stays null until setData runs, and getData hands back this same reference.
     */
    private List<DataSubBean> Data;
    private String IconUrl;
    private String Month;

    private String Number;

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getMonth() {
        return Month;
    }

    public void setData(List<DataSubBean> Data) {
        this.Data = Data;
    }

    public List<DataSubBean> getData() {
        return Data;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
