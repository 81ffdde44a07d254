/*
 * Holds the answer to NewsDao.getNewsDetail, with the item under data. NewsData is also the row
 * type of NewsListBean.
 */
package com.evvenix.module.sns.news;

import com.evvenix.bean.BaseBean;

/**
 * A news item: title, time, text and how many comments it has.
 */
public class NewsBean extends BaseBean {

    /**
     * Null when the answer has no item. NewsDetailActivity then shows its load-failure toast.
     */
    private NewsData data;

    public NewsData getData() {
        return data;
    }

    public void setData(NewsData data) {
        this.data = data;
    }

    public static class NewsData {
        /**
         * The id that getNewsDetail and getNewsComments send as params[newsId].
         */
        private String id;
        private String title;
        private String content;
        /**
         * A raw time string, formatted for display by DateUtils2.formatTime.
         */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
