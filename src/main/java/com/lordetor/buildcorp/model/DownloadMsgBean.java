/*
 * Carries a set of access credentials, namely a key id, a key secret, a security token and an
 * expiration, together with a region, a bucket, an object url and a file name, all as Strings. It
 * is Serializable, and each getter returns an empty string instead of null, so callers can pass
 * values on without null checks.
 */
package com.lordetor.buildcorp.model;

import java.io.Serializable;

public class DownloadMsgBean implements Serializable{
    /**
     * AccessKeyId : <ACCESS_KEY_ID>
     * AccessKeySecret : <ACCESS_KEY_SECRET>
     * SecurityToken : <SECURITY_TOKEN>
     * Expiration : 2018-10-15T08:58:54Z
     * Region : oss-cn-zhejiang
     * Bucket : fbtest
     * Url : test/eda35dc4821843c1ad5d34a944e0270c.pdf
     * FileName : 测试.pdf
     */

    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Expiration stays raw text; nothing in this class parses it or compares it with the clock, so
     * an expired set still reads back unchanged.
     */
    private String Expiration;
    private String Region;
    private String Bucket;
    private String Url;
    /**
     * FileName is held apart from Url, so the name returned by getFileName() need not match the
     * last segment of the url.
     */
    private String FileName;

    public String getAccessKeyId() {
        return AccessKeyId==null?"":AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret==null?"":AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken==null?"":SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getExpiration() {
        return Expiration==null?"":Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getRegion() {
        return Region==null?"":Region;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public String getBucket() {
        return Bucket==null?"":Bucket;
    }

    public void setBucket(String Bucket) {
        this.Bucket = Bucket;
    }

    public String getUrl() {
        return Url==null?"":Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getFileName() {
        return FileName==null?"":FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }
}
