/*
 * Answer type for the coin-balance request that TaskDao sends; the balance sits in a nested data
 * object.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * The signed-in user's coins (掌豆).
 */
public class CoinsBean extends BaseBean {

    private CoinsData data;

    public CoinsData getData() {
        return data;
    }

    public void setData(CoinsData data) {
        this.data = data;
    }

    /**
     * The coin balance.
     */
    public static class CoinsData {

        /**
         * The balance is the string the server sent, and nothing here parses it.
         */
        private String b_coins;

        public String getB_coins() {
            return b_coins;
        }

        public void setB_coins(String b_coins) {
            this.b_coins = b_coins;
        }
    }
}
