/*
 * Holds a match for the match header, as fetched by MatchDetailLoader. Any status other than "1"
 * or "2", null included, counts as not started.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/** A match: status "1" in progress, "2" ended, else not started; its two teams. */
public class MatchDetailBean extends BaseBean {

    private String status;
    /**
     * date and time come as separate strings, kept exactly as the server sends them.
     */
    private String date;
    private String time;
    /**
     * Two entries, one per team. Each carries a score string.
     */
    private ArrayList<TeamBean> teams;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public ArrayList<TeamBean> getTeams() { return teams; }
    public void setTeams(ArrayList<TeamBean> teams) { this.teams = teams; }

    /** A team with its logo address and score. */
    public static class TeamBean {

        private String name;
        private String logo;
        /**
         * A string, so a missing score stays null rather than 0.
         */
        private String score;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getScore() { return score; }
        public void setScore(String score) { this.score = score; }
    }
}
