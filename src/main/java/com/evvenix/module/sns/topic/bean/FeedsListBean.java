package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a page of feeds.
 */
public class FeedsListBean extends ListBean {

    private List<FeedsBean> data = new ArrayList<FeedsBean>();

    public List<FeedsBean> getData() {
        return data;
    }

    public void setData(List<FeedsBean> data) {
        this.data = data;
    }
}
