/*
 * Holds a server answer about one subject by extending BaseBean with a data field. The nested
 * SubjectFullDataBean carries the subject's title, description, share url, topic count and cover
 * image, plus two topic lists. Both lists start empty, so their getters return an empty list
 * rather than null unless a setter stores null.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer with a subject, its hot topics and its first page of topics.
 */
public class SubjectFullBean extends BaseBean {

    /**
     * Stays null until setData is called.
     */
    private SubjectFullDataBean data;

    public SubjectFullDataBean getData() {
        return data;
    }

    public void setData(SubjectFullDataBean data) {
        this.data = data;
    }

    /**
     * The subject with its hot topics (hotList) and first page of topics (list).
     */
    public static class SubjectFullDataBean {

        private String title;
        private String desc;
        private String share_url;
        /**
         * The count is held as a String, not a number, so any arithmetic on it needs parsing
         * first.
         */
        private String topic_count;
        private FeedsBean.FeedsImageBean image;
        /**
         * The subject's first page of topics; it starts empty and setList replaces it whole.
         */
        private List<FeedsBean> list = new ArrayList<FeedsBean>();
        /**
         * Declared as ArrayList rather than List, so setHotList accepts only an ArrayList.
         */
        private ArrayList<FeedsBean> hotList = new ArrayList<FeedsBean>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getTopic_count() {
            return topic_count;
        }

        public void setTopic_count(String topic_count) {
            this.topic_count = topic_count;
        }

        public FeedsBean.FeedsImageBean getImage() {
            return image;
        }

        public void setImage(FeedsBean.FeedsImageBean image) {
            this.image = image;
        }

        public List<FeedsBean> getList() {
            return list;
        }

        public void setList(List<FeedsBean> list) {
            this.list = list;
        }

        public ArrayList<FeedsBean> getHotList() {
            return hotList;
        }

        public void setHotList(ArrayList<FeedsBean> hotList) {
            this.hotList = hotList;
        }
    }
}
