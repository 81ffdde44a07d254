/*
 * Describes one live room as plain String fields with getters and setters and no checks: the room
 * id, title, anchor name and head cover, live state, cover image and two stream urls.
 */
package com.evvenix.module.sns.topic.bean;

/**
 * A live room: its anchor, cover, live state and stream urls.
 */
public class VideoRoomInfoBean {

    private String room_id;
    private String title;
    private String anchor;
    private String source_anchor_head_cover;
    /**
     * A String code rather than a boolean, so any test on it is a text comparison, and a null
     * field must be allowed for.
     */
    private String live_status;
    private String room_cover;
    /**
     * Two play urls are kept side by side, with hls_url holding the HTTP Live Streaming one, so a
     * player can pick the url whose format it supports.
     */
    private String live_url;
    private String hls_url;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getSource_anchor_head_cover() {
        return source_anchor_head_cover;
    }

    public void setSource_anchor_head_cover(String source_anchor_head_cover) {
        this.source_anchor_head_cover = source_anchor_head_cover;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }
}
