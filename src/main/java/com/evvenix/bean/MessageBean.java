package com.evvenix.bean;

/**
 * One message group of the message tab: its type ("notification" or "announcement"), title, latest
 * message, the id of its newest message (max_id) and how many of its messages are unread.
 */
public class MessageBean {

    /** Whether the row shows its unread badge; cleared once the group is read. */
    public boolean isShowTip = true;
    private String id;
    private String type;
    private String title;
    private String content;
    private String time;
    private String max_id;
    private String unread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMax_id() {
        return max_id;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
