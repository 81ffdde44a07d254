/*
 * Holds the answer to NewsDao.getNewsList as NewsBean.NewsData rows. NewsManager keeps this bean
 * between requests.
 */
package com.evvenix.module.sns.news;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The news items of the recommend tab.
 */
public class NewsListBean extends BaseBean {

    private List<NewsBean.NewsData> data;

    public List<NewsBean.NewsData> getData() {
        return data;
    }

    public void setData(List<NewsBean.NewsData> data) {
        this.data = data;
    }
}
