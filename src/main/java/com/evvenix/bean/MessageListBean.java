/*
 * Holds the message groups of the message tab and lets an adapter ask for the row count and a row
 * by position.
 */
package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message groups of the message tab.
 */
public class MessageListBean extends ListBean {

    private List<MessageBean> data = new ArrayList<MessageBean>();

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    public int getSize() {
        // A null list, for example after setData(null), counts as zero rows; getItem expects a
        // position below getSize().
        return data == null ? 0 : data.size();
    }

    public MessageBean getItem(int position) {
        return data.get(position);
    }
}
