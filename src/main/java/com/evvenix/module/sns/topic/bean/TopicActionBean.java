/*
 * Carries one topic's id with its up (good) and comment counts, nested as TopicActionData in a
 * data field that stays null until setData is called.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * Answer with a topic's up and comment counts.
 */
public class TopicActionBean extends BaseBean {

    private TopicActionData data;

    public TopicActionData getData() {
        return data;
    }

    public void setData(TopicActionData data) {
        this.data = data;
    }

    /**
     * The counts of one topic.
     */
    public static class TopicActionData {

        private String topic_id;
        /**
         * The counts are kept as Strings as received, so they must be parsed before they are
         * compared or added; as text "10" sorts before "9".
         */
        private String good_count;
        private String comment_count;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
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
}
