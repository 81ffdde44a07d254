package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one message group, newest first, with the id of the newest (max_id).
 */
public class GroupMessagesBean extends BaseBean {

    private GroupMessagesData data;

    public GroupMessagesData getData() {
        return data;
    }

    public void setData(GroupMessagesData data) {
        this.data = data;
    }

    public static class GroupMessagesData {
        private String max_id;
        private List<GroupMessage> list = new ArrayList<GroupMessage>();

        public String getMax_id() {
            return max_id;
        }

        public void setMax_id(String max_id) {
            this.max_id = max_id;
        }

        public List<GroupMessage> getList() {
            return list;
        }

        public void setList(List<GroupMessage> list) {
            this.list = list;
        }
    }

    public static class GroupMessage {
        private String content;
        private String time;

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
