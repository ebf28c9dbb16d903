/*
 * Describes one published app version: its number and display name, release notes, package
 * download URL, creation time, and the platform and upgrade method it targets. Every getter
 * returns its stored value unchanged, with no defaults or checks.
 */
package com.lordetor.buildcorp.model;

import java.util.Date;

public class VersionHistoryModel {

    private String Id;
    private String Number;//版本号
    private String NumberName;//版本号名称
    private String Content;//版本描述
    private String Url;//安装包下载地址
    /**
     * A Date field that stays null until setCreateTime runs.
     */
    private Date CreateTime;//日期
    /**
     * SiteType and Type are raw ints with no validation. A value outside the listed codes, or the
     * default 0, is stored and returned unchanged.
     */
    private int SiteType;//升级端（1：主平台 2：公众平台 3：OA平台）
    private int Type;//升级方式（1：通过应用市场 2：提示升级 3：强制升级）

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNumberName() {
        return NumberName;
    }

    public void setNumberName(String numberName) {
        NumberName = numberName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int siteType) {
        SiteType = siteType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
