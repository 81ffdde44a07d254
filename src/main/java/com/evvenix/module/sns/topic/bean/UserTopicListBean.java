package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's topics or favourite topics.
 */
public class UserTopicListBean extends ListBean {

    private List<TopicBean> data = new ArrayList<TopicBean>();

    public List<TopicBean> getData() {
        return data;
    }

    public void setData(List<TopicBean> data) {
        this.data = data;
    }
}
