/*
 * Wraps one live room as data, a VideoRoomInfoBean that stays null until setData is called.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer with a live room.
 */
public class VideoRoomBean extends BaseBean {

    private VideoRoomInfoBean data;

    public VideoRoomInfoBean getData() {
        return data;
    }

    public void setData(VideoRoomInfoBean data) {
        this.data = data;
    }
}
