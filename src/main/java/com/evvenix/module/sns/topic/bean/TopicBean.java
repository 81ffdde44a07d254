/*
 * Describes one topic row: its id, title, publish time, author name, up and comment counts, image
 * urls and a video flag. Each field is plain, with a getter and setter and no checks.
 */
package com.evvenix.module.sns.topic.bean;

import java.util.List;

/**
 * A topic as the lists of a user's topics and favourites show it.
 */
public class TopicBean {

    /**
     * UserFavFragment puts this id under "topic_id" when it opens the topic's detail page.
     */
    private String id;
    private String title;
    private String publish_time;
    /**
     * Kept as a String rather than a boolean, so any test on it is a string comparison;
     * "x".equals(has_video) avoids a throw when the field is null.
     */
    private String has_video;
    /**
     * Unlike the lists in the answer beans, this one has no initial value and stays null until
     * setImage_urls is called.
     */
    private List<String> image_urls;
    private String user_name;
    private String good_count;
    private String comment_count;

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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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
}
