/*
 * Describes one live stream: its id, one url per playback protocol (FLV, RTMP, RTSP, HLS), a
 * channel name, a CDN host, a transport name, a start time and a RealtimeRecord flag. Every String
 * getter returns "" in place of null, so a protocol with no url reads as an empty string rather
 * than null.
 */
package com.lordetor.buildcorp.model;

public class MonitorInfoModel {
    /**
     * StreamID : CAMERA_1
     * FLV : http://vod.example/live/stream.flv
     * RTMP : rtmp://stream.example/live/stream?auth_key=<AUTH_KEY>
     * RTSP : rtsp://stream.example/live/stream?auth_key=<AUTH_KEY>
     * HLS : http://vod.example/live/stream.m3u8
     * ChannelName : 185361
     * CDN : stream.example
     * Transport : Aliyun
     * StartAt : 1557469074
     * RealtimeRecord : true
     */

    private String StreamID;
    private String FLV;
    private String RTMP;
    private String RTSP;
    private String HLS;
    private String ChannelName;
    private String CDN;
    private String Transport;
    /**
     * StartAt is a String although the sample holds digits only; nothing here converts it, so
     * callers parse it themselves.
     */
    private String StartAt;
    /**
     * RealtimeRecord defaults to false when unset, the only non-String field.
     */
    private boolean RealtimeRecord;

    public String getStreamID() {
        return StreamID==null?"":StreamID;
    }

    public void setStreamID(String streamID) {
        StreamID = streamID;
    }

    /**
     * An empty result means no FLV url was set; the same check works for RTMP, RTSP and HLS.
     */
    public String getFLV() {
        return FLV==null?"":FLV;
    }

    public void setFLV(String FLV) {
        this.FLV = FLV;
    }

    public String getRTMP() {
        return RTMP==null?"":RTMP;
    }

    public void setRTMP(String RTMP) {
        this.RTMP = RTMP;
    }

    public String getRTSP() {
        return RTSP==null?"":RTSP;
    }

    public void setRTSP(String RTSP) {
        this.RTSP = RTSP;
    }

    public String getHLS() {
        return HLS==null?"":HLS;
    }

    public void setHLS(String HLS) {
        this.HLS = HLS;
    }

    public String getChannelName() {
        return ChannelName==null?"":ChannelName;
    }

    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    public String getCDN() {
        return CDN==null?"":CDN;
    }

    public void setCDN(String CDN) {
        this.CDN = CDN;
    }

    public String getTransport() {
        return Transport==null?"":Transport;
    }

    public void setTransport(String Transport) {
        this.Transport = Transport;
    }

    public String getStartAt() {
        return StartAt==null?"":StartAt;
    }

    public void setStartAt(String StartAt) {
        this.StartAt = StartAt;
    }

    public boolean isRealtimeRecord() {
        return RealtimeRecord;
    }

    public void setRealtimeRecord(boolean RealtimeRecord) {
        this.RealtimeRecord = RealtimeRecord;
    }
}
