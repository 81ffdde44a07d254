/*
 * Carries the square's subjects as data on top of ListBean; the list starts empty and setData
 * replaces it whole.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer with the subjects of the square.
 */
public class SubjectListBean extends ListBean {

    private List<SubjectBean> data = new ArrayList<SubjectBean>();

    public List<SubjectBean> getData() {
        return data;
    }

    public void setData(List<SubjectBean> data) {
        this.data = data;
    }
}
