/*
 * Holds the answer to GuessDataLoader.loadMyBetStats. The stats object sits under data, and all
 * its counts arrive as strings to be parsed by the caller.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/** The signed-in user's betting stats. */
public class MyBetInfoBean extends BaseBean {

    /**
     * Null when the answer has no stats.
     */
    private MyBetInfoMasterBean data;

    public MyBetInfoMasterBean getData() { return data; }
    public void setData(MyBetInfoMasterBean data) { this.data = data; }

    /** Counts, the longest run of wins and the usable score. */
    public static class MyBetInfoMasterBean {

        private String bet_count;
        private String win_count;
        /**
         * The longest unbroken run of winning bets.
         */
        private String max_continue_win_count;
        /**
         * The score the user can still stake, the same quantity that BetUserBean.usable_score
         * gives with a market.
         */
        private String usable_score;

        public String getBet_count() { return bet_count; }
        public void setBet_count(String bet_count) { this.bet_count = bet_count; }
        public String getWin_count() { return win_count; }
        public void setWin_count(String win_count) { this.win_count = win_count; }
        public String getMax_continue_win_count() { return max_continue_win_count; }
        public void setMax_continue_win_count(String max_continue_win_count) { this.max_continue_win_count = max_continue_win_count; }
        public String getUsable_score() { return usable_score; }
        public void setUsable_score(String usable_score) { this.usable_score = usable_score; }
    }
}
