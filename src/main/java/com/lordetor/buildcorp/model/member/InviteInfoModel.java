/*
 * Holds the data shown on an invitation page: QR code link, content, creation and end times as
 * text, validity length and remaining minutes.
 */
package com.lordetor.buildcorp.model.member;

/**
 * 邀请页面相关信息
 */

public class InviteInfoModel {

    private String Uri;//二维码链接
    private long ValidLength;//有效期长度

    private String Content;//邀请函内容
    /**
     * Times are Strings, so no parsing or time-zone handling happens here.
     */
    private String CreateTime;//邀请函创建时间
    private String EndTime;//邀请函有效期结束时间
    private long ResidueMinute;//剩余有效分钟

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public long getValidLength() {
        return ValidLength;
    }

    public void setValidLength(long validLength) {
        ValidLength = validLength;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Remaining minutes are stored as given, not computed from EndTime or ValidLength, so the
     * value changes only when set again.
     */
    public long getResidueMinute() {
        return ResidueMinute;
    }

    public void setResidueMinute(long residueMinute) {
        ResidueMinute = residueMinute;
    }
}
