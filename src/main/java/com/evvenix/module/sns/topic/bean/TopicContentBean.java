/*
 * Carries one topic for its detail page by extending BaseBean with data. Its TopicContentData
 * holds the topic's id, title, HTML content, author id, name, avatar and gender, area name,
 * publish time, counts and images. ContentDetail reads data's title for the tag line and data's
 * content for its web view, so data must be set before a header is built from this bean.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/**
 * Answer with one topic for its detail page.
 */
public class TopicContentBean extends BaseBean {

    /**
     * Stays null until setData is called.
     */
    private TopicContentData data;

    public TopicContentData getData() {
        return data;
    }

    public void setData(TopicContentData data) {
        this.data = data;
    }

    /**
     * The topic, its author and counts.
     */
    public static class TopicContentData {

        private String id;
        /**
         * ContentDetail shows this above the text and hides that line when it is null or empty.
         */
        private String title;
        /**
         * The body is HTML: ContentDetail puts it inside html and body tags and adds a script that
         * makes each img tappable, so markup here is rendered rather than shown as text.
         */
        private String content;
        private String user_id;
        private String user_name;
        private String avatar_url;
        /**
         * This one field is camelCase while its neighbours are snake_case; if fields are mapped by
         * name, renaming it changes the key it is read from.
         */
        private String userLogoFrameId;
        private String gender;
        private String service_area_name;
        /**
         * Kept as a String, so the time is shown as received and must be parsed for any date
         * arithmetic.
         */
        private String publish_time;
        private String good_count;
        private String comment_count;
        /**
         * Starts empty, so getImages returns an empty list rather than null until setImages
         * replaces it.
         */
        private ArrayList<FeedsBean.FeedsImageBean> images = new ArrayList<FeedsBean.FeedsImageBean>();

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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getUserLogoFrameId() {
            return userLogoFrameId;
        }

        public void setUserLogoFrameId(String userLogoFrameId) {
            this.userLogoFrameId = userLogoFrameId;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getService_area_name() {
            return service_area_name;
        }

        public void setService_area_name(String service_area_name) {
            this.service_area_name = service_area_name;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getGood_count() {
            return good_count;
        }

        public void setGood_count(String good_count) {
            this.good_count = good_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public ArrayList<FeedsBean.FeedsImageBean> getImages() {
            return images;
        }

        public void setImages(ArrayList<FeedsBean.FeedsImageBean> images) {
            // Accepts only an ArrayList, and stores a null as is.
            this.images = images;
        }
    }
}
