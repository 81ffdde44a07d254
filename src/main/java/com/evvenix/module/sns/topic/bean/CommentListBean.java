package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a page of a topic's comments.
 */
public class CommentListBean extends ListBean {

    private List<CommentBean> data = new ArrayList<CommentBean>();

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}
