/*
 * Answer to VideoLiveDao's live-room count request, with the count in a nested data object.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * How many live rooms are on the air.
 */
public class UserVideoLiveBean extends BaseBean {

    private UserVideoLiveDetailBean data;

    public UserVideoLiveDetailBean getData() {
        return data;
    }

    public void setData(UserVideoLiveDetailBean data) {
        this.data = data;
    }

    /**
     * The total.
     */
    public static class UserVideoLiveDetailBean {

        /**
         * The count is a string, so it must be parsed before any arithmetic.
         */
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
