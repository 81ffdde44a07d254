/*
 * Holds the parsed templet list in data. GameFragment reads it after a successful request and
 * leaves its rows unchanged when data is null.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The game tab's templets.
 */
public class ViewTempletListBean extends BaseBean {

    private List<ViewTempletBean> data;

    public List<ViewTempletBean> getData() {
        return data;
    }

    public void setData(List<ViewTempletBean> data) {
        this.data = data;
    }
}
