/*
 * Carries one page of a user's replies as data, a list of UserReplyItemBean that starts empty.
 * Each item pairs the reply's own id, text, author and time with the topic it sits in (type, id,
 * status, title and author name). It also holds two CommentBean fields for the posts it answered,
 * so a row can show a reply beside the text it responds to. Every field has a plain getter and
 * setter with no checks.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's replies ("Relpy" as the callers spell it).
 */
public class UserRelpyListBean extends BaseBean {

    /**
     * setData replaces the whole list; a null passed in is stored as is.
     */
    private List<UserReplyItemBean> data = new ArrayList<UserReplyItemBean>();

    public List<UserReplyItemBean> getData() {
        return data;
    }

    public void setData(List<UserReplyItemBean> data) {
        this.data = data;
    }

    /**
     * A reply: where it was written (topic_type "2" is a news item, else a topic; parent_id the
     * comment it answers inside, post_last_id and floor its place in the topic), who wrote it, and
     * the posts it answered (parent_post, and to_post when it answered a reply to that post).
     */
    public static class UserReplyItemBean {
        private String id;
        /**
         * A String code, so test it as "2".equals(topic_type); calling equals on the field itself
         * would throw when it is null.
         */
        private String topic_type;
        private String topic_id;
        private String parent_id;
        private String sort;
        /**
         * post_last_id and floor are Strings, so ordering them needs numeric parsing: as text,
         * floor "10" sorts before "9".
         */
        private String post_last_id;
        private String floor;
        private String avatar_url;
        /**
         * This one field is camelCase while its neighbours are snake_case; if fields are mapped by
         * name, renaming it changes the key it is read from.
         */
        private String userLogoFrameId;
        private String user_id;
        private String user_name;
        /**
         * Kept as a String as received; it must be parsed for any date arithmetic.
         */
        private String create_time;
        private String content;
        private String topic_status;
        private String topic_user_name;
        private String topic_title;
        /**
         * Has no initial value, so it is null until setParent_post is called; check it before
         * reading from it.
         */
        private CommentBean parent_post;
        /**
         * Filled only in the reply-to-a-reply case, so it may be null while parent_post is filled;
         * a row must handle each post separately.
         */
        private CommentBean to_post;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTopic_type() {
            return topic_type;
        }

        public void setTopic_type(String topic_type) {
            this.topic_type = topic_type;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPost_last_id() {
            return post_last_id;
        }

        public void setPost_last_id(String post_last_id) {
            this.post_last_id = post_last_id;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTopic_status() {
            return topic_status;
        }

        public void setTopic_status(String topic_status) {
            this.topic_status = topic_status;
        }

        public String getTopic_user_name() {
            return topic_user_name;
        }

        public void setTopic_user_name(String topic_user_name) {
            this.topic_user_name = topic_user_name;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public CommentBean getParent_post() {
            return parent_post;
        }

        public void setParent_post(CommentBean parent_post) {
            this.parent_post = parent_post;
        }

        public CommentBean getTo_post() {
            return to_post;
        }

        public void setTo_post(CommentBean to_post) {
            this.to_post = to_post;
        }
    }
}
