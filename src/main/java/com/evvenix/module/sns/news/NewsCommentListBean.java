/*
 * Holds the answer to NewsDao.getNewsComments. NewsCommentsActivity shows one row per entry and
 * selects the row whose id matches its "LastId" extra.
 */
package com.evvenix.module.sns.news;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a news item, oldest first.
 */
public class NewsCommentListBean extends BaseBean {

    /**
     * Starts as an empty list, so a freshly built bean iterates as zero comments. Only
     * setData(null) can make it null.
     */
    private List<NewsComment> data = new ArrayList<NewsComment>();

    public List<NewsComment> getData() {
        return data;
    }

    public void setData(List<NewsComment> data) {
        this.data = data;
    }

    public static class NewsComment {
        /**
         * Compared with "LastId" after a "-" is prefixed: id "42" matches "-42".
         */
        private String id;
        private String user_name;
        private String content;
        /**
         * Formatted for display by DateUtils2.formatTime.
         */
        private String time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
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
