/*
 * Holds one row of a MyBetRecordListBean page from GuessDataLoader.loadRecords. The row names the
 * market the bet belongs to, its outcome and the option that was bet on. Its ids feed the next
 * requests: bet_record_id opens the record and sort fetches the page after it.
 */
package com.evvenix.module.guess.bean;


/** One row of the user's bets; sort is the paging cursor. */
public class MyBetRecordBean {

    /**
     * Sent as params[betRecordId] to GuessDataLoader.getBetRecord to open this bet's market.
     */
    private String bet_record_id;
    /**
     * Spelt relate_, unlike related_type in BetInfoMasterBean, so the two beans keep separate
     * names for these fields.
     */
    private String relate_type;
    private String relate_id;
    /**
     * The last row's sort, sent as params[sort] to loadRecords, asks for the next page. "0" asks
     * for the first page.
     */
    private String sort;
    private String title;
    private String result_status;
    private String result_score;
    private MyBetOptionBean bet_option;

    public String getBet_record_id() { return bet_record_id; }
    public void setBet_record_id(String bet_record_id) { this.bet_record_id = bet_record_id; }
    public String getRelate_type() { return relate_type; }
    public void setRelate_type(String relate_type) { this.relate_type = relate_type; }
    public String getRelate_id() { return relate_id; }
    public void setRelate_id(String relate_id) { this.relate_id = relate_id; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getResult_status() { return result_status; }
    public void setResult_status(String result_status) { this.result_status = result_status; }
    public String getResult_score() { return result_score; }
    public void setResult_score(String result_score) { this.result_score = result_score; }
    public MyBetOptionBean getBet_option() { return bet_option; }
    public void setBet_option(MyBetOptionBean bet_option) { this.bet_option = bet_option; }

    /** The option bet on, the stake and when (seconds since 1970). */
    public static class MyBetOptionBean {

        private String name;
        private String rate;
        private String bet_score;
        /**
         * Seconds, so TimeUtil.formatTime multiplies by 1000. "60" becomes 60000 ms, one minute
         * past 1970-01-01 00:00 UTC.
         */
        private String create_time;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getRate() { return rate; }
        public void setRate(String rate) { this.rate = rate; }
        public String getBet_score() { return bet_score; }
        public void setBet_score(String bet_score) { this.bet_score = bet_score; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
    }
}
