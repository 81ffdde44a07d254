package com.evvenix.module.sns.topic.listener;

/**
 * Hears a tap on a topic row.
 */
public interface OnTopicItemClickListener {

    void onTopicItemClick(int position);
}
