/*
 * Holds the answer to GuessDataLoader's loadBetInfo, placeBet and getBetRecord. One market object
 * sits under data, with the user's usable score, the options and the user's bet record. Every
 * number arrives as a String, so callers parse it themselves and must allow for null or
 * non-numeric values.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A match's betting market as the signed-in user sees it: its options, the user's score and latest
 * bet.
 */
public class BetInfoBean extends BaseBean {

    /**
     * Null when the answer carries no market.
     */
    private BetInfoMasterBean data;

    public BetInfoMasterBean getData() { return data; }
    public void setData(BetInfoMasterBean data) { this.data = data; }

    /**
     * The market. status "1" is active; bet_status "1" open, "0" closed; bet_countdown_time the
     * seconds until it closes.
     */
    public static class BetInfoMasterBean {

        /**
         * The market id. GuessDataLoader.placeBet sends it back as params[betInfoId].
         */
        private String id;
        /**
         * Together with related_id, this is what loadBetInfo asks for as params[relatedType] and
         * params[relatedId].
         */
        private String related_type;
        private String related_id;
        private String title;
        private String content;
        /**
         * The stake amounts offered, kept as strings.
         */
        private List<String> bet_score_options;
        private BetUserBean user;
        /**
         * Each option's id is what placeBet takes as params[betOptionId].
         */
        private ArrayList<BetOptionBean> options;
        private BetResultBean bet_record;
        private String status;
        private String bet_status;
        /**
         * A count in seconds, e.g. "90" is a minute and a half until betting closes.
         */
        private String bet_countdown_time;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getRelated_type() { return related_type; }
        public void setRelated_type(String related_type) { this.related_type = related_type; }
        public String getRelated_id() { return related_id; }
        public void setRelated_id(String related_id) { this.related_id = related_id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public List<String> getBet_score_options() { return bet_score_options; }
        public void setBet_score_options(List<String> bet_score_options) { this.bet_score_options = bet_score_options; }
        public BetUserBean getUser() { return user; }
        public void setUser(BetUserBean user) { this.user = user; }
        public ArrayList<BetOptionBean> getOptions() { return options; }
        public void setOptions(ArrayList<BetOptionBean> options) { this.options = options; }
        public BetResultBean getBet_record() { return bet_record; }
        public void setBet_record(BetResultBean bet_record) { this.bet_record = bet_record; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getBet_status() { return bet_status; }
        public void setBet_status(String bet_status) { this.bet_status = bet_status; }
        public String getBet_countdown_time() { return bet_countdown_time; }
        public void setBet_countdown_time(String bet_countdown_time) { this.bet_countdown_time = bet_countdown_time; }
    }

    /** The user's score that can still be bet. */
    public static class BetUserBean {

        private String usable_score;

        public String getUsable_score() { return usable_score; }
        public void setUsable_score(String usable_score) { this.usable_score = usable_score; }
    }

    /**
     * One side to bet on: its odds, everyone's total and the user's stake (sort_order is its
     * 0-based place).
     */
    public static class BetOptionBean {

        /**
         * The id sent as params[betOptionId] when betting on this option.
         */
        private String id;
        private String name;
        private String sort_order;
        /**
         * The odds, as the server gives them.
         */
        private String rate;
        /**
         * The stake of all users on this option, while bet_score is the signed-in user's own
         * stake.
         */
        private String bet_score_total;
        private String bet_score;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSort_order() { return sort_order; }
        public void setSort_order(String sort_order) { this.sort_order = sort_order; }
        public String getRate() { return rate; }
        public void setRate(String rate) { this.rate = rate; }
        public String getBet_score_total() { return bet_score_total; }
        public void setBet_score_total(String bet_score_total) { this.bet_score_total = bet_score_total; }
        public String getBet_score() { return bet_score; }
        public void setBet_score(String bet_score) { this.bet_score = bet_score; }
    }

    /** The user's bet on one option; result_status 0 won, 1 lost, 2 betting, 3 drawing, 4 draw. */
    public static class BetResultBean {

        private String bet_score;
        /**
         * Matches the 0-based sort_order of the option this bet was placed on.
         */
        private String sort_order;
        /**
         * Holds a code from 0 to 4 as listed above, and may be null.
         */
        private String result_status;
        private String result_score;
        private String win_count;
        private String percent_rank;
        /**
         * A link for sharing this bet's result.
         */
        private String share_url;

        public String getBet_score() { return bet_score; }
        public void setBet_score(String bet_score) { this.bet_score = bet_score; }
        public String getSort_order() { return sort_order; }
        public void setSort_order(String sort_order) { this.sort_order = sort_order; }
        public String getResult_status() { return result_status; }
        public void setResult_status(String result_status) { this.result_status = result_status; }
        public String getResult_score() { return result_score; }
        public void setResult_score(String result_score) { this.result_score = result_score; }
        public String getWin_count() { return win_count; }
        public void setWin_count(String win_count) { this.win_count = win_count; }
        public String getPercent_rank() { return percent_rank; }
        public void setPercent_rank(String percent_rank) { this.percent_rank = percent_rank; }
        public String getShare_url() { return share_url; }
        public void setShare_url(String share_url) { this.share_url = share_url; }
    }
}
