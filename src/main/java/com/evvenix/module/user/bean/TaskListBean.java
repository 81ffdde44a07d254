/*
 * Answer to the task-list request that TaskDao sends: tasks with title, description, coin reward,
 * status, weight and creation time, all kept as strings. Nothing here sorts, filters or checks the
 * list, so it holds the order and values the server sent.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;

/**
 * The signed-in user's tasks.
 */
public class TaskListBean extends BaseBean {

    /**
     * Declared as the concrete ArrayList type, so a caller can hand it straight to code that needs
     * one.
     */
    private ArrayList<TaskMasterBean> data;

    public ArrayList<TaskMasterBean> getData() {
        return data;
    }

    public void setData(ArrayList<TaskMasterBean> data) {
        this.data = data;
    }

    /**
     * One task: its title, what to do, the coins it gives, whether it is done, and its weight and creation time (seconds) that order the list.
     */
    public static class TaskMasterBean {

        private String title;
        private String desc;
        /**
         * Reward, status and weight are strings, so a caller must parse them before adding or
         * comparing.
         */
        private String coins;
        private String status;
        private String weight;
        private String create_time;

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

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
