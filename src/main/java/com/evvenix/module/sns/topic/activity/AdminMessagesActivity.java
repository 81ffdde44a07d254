package com.evvenix.module.sns.topic.activity;

import com.evvenix.module.sns.R;

/**
 * The messages of the "announcement" group (the administrators' notices), newest first; returns
 * the newest id as "max_id".
 */
public class AdminMessagesActivity extends TopicMessagesActivity {

    @Override
    protected String getGroupType() {
        return "announcement";
    }

    @Override
    protected int getTitleRes() {
        return R.string.message_group_announcement;
    }
}
