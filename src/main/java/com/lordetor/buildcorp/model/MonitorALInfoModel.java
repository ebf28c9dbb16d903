/*
 * Holds a request id, a stream url, an expiry time and a snapshot url, all as Strings whose
 * getters return "" for null.
 */
package com.lordetor.buildcorp.model;

public class MonitorALInfoModel {
    /**
     * RequestId : 21F59951-7CAA-5A28-8962-D24BFFB94C82
     * Url : rtmp://stream.example/live/CAMERA_1?auth_key=<AUTH_KEY>
     * ExpireTime : 2019-05-10 13:51:14
     */

    private String RequestId;
    private String Url;
    /**
     * ExpireTime is kept as text; nothing here parses it or checks it against the clock.
     */
    private String ExpireTime;
    /**
     * SnapURL is absent from the sample above, so it reads as "" whenever it was never set.
     */
    private String SnapURL;

    public String getRequestId() {
        return RequestId==null?"":RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getUrl() {
        return Url==null?"":Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getExpireTime() {
        return ExpireTime==null?"":ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public String getSnapURL() {
        return SnapURL==null?"":SnapURL;
    }

    public void setSnapURL(String snapURL) {
        SnapURL = snapURL;
    }
}
