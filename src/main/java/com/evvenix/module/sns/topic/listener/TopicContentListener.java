package com.evvenix.module.sns.topic.listener;

import com.evvenix.bean.VideoBean;

/**
 * Hears the header of a topic or live room: the comment order button and its video.
 */
public interface TopicContentListener {

    void onChangeListOrder();

    /** The video shown before has ended or is being replaced. */
    void onVideoEnd();

    /** A video is ready to play. */
    void onVideoInit(VideoBean video, String title);

    void onPlayClick(int position);
}
