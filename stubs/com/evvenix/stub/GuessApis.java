/*
 * Part of the stand-in for the app's server (see StandInServer): the guess module's markets, bets,
 * records, stats, matches and share reports, computed from the state seeded by stubs/guess.json.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GuessApis {

    static void register(StandInServer server) {
        long now = now();
        for (Object quiz : server.list("quizzes")) {
            JSONObject q = (JSONObject) quiz;
            q.put("close_time", now + q.getLongValue("close_in"));
        }
        GuessApis apis = new GuessApis(server);
        server.on("guess.bet.info", form -> {
            JSONObject quiz = null;
            for (Object item : server.list("quizzes")) {
                JSONObject q = (JSONObject) item;
                if (q.getString("related_type").equals(form.get("params[relatedType]"))
                        && q.getString("related_id").equals(form.get("params[relatedId]"))
                        && (quiz == null || isOpen(q))) {
                    quiz = q;
                }
            }
            JSONObject user = server.find("users", "user_id", form.get("uid"));
            if (user != null && !String.valueOf(form.get("token")).equals(user.getString("token"))) {
                user = null;
            }
            return StandInServer.ok(quiz == null ? null : apis.betInfo(user, quiz, apis.latestBet(user, quiz)));
        });
        server.on("guess.bet.place", form -> {
            JSONObject user = server.signedIn(form);
            JSONObject quiz = apis.quiz(form.get("params[betInfoId]"));
            if (!isOpen(quiz)) {
                throw new StandInServer.Refused(801, "已封盘");
            }
            JSONObject option = null;
            for (Object o : quiz.getJSONArray("options")) {
                if (((JSONObject) o).getString("id").equals(form.get("params[betOptionId]"))) {
                    option = (JSONObject) o;
                }
            }
            long amount;
            try {
                amount = Long.parseLong(form.get("params[betScore]"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (option == null || amount <= 0) {
                throw new StandInServer.Refused(802, "无效的投注");
            }
            JSONObject score = apis.score(user);
            if (amount > score.getLongValue("usable_score")) {
                throw new StandInServer.Refused(800, "掌豆不足");
            }
            score.put("usable_score", score.getLongValue("usable_score") - amount);
            JSONObject bet = null;
            for (JSONObject b : apis.bets(user)) {
                if (b.getString("option_id").equals(option.getString("id"))) {
                    bet = b;
                }
            }
            if (bet == null) {
                long sort = server.list("bets").size() + 1;
                bet = new JSONObject();
                bet.put("bet_record_id", "b" + sort);
                bet.put("user_id", user.getString("user_id"));
                bet.put("quiz_id", quiz.getString("id"));
                bet.put("option_id", option.getString("id"));
                bet.put("create_time", now());
                bet.put("sort", sort);
                server.list("bets").add(bet);
            }
            bet.put("bet_score", bet.getLongValue("bet_score") + amount);
            return StandInServer.ok(apis.betInfo(user, quiz, bet));
        });
        server.on("guess.bet.record", form -> {
            JSONObject user = server.signedIn(form);
            JSONObject bet = server.find("bets", "bet_record_id", form.get("params[betRecordId]"));
            if (bet == null || !bet.getString("user_id").equals(user.getString("user_id"))) {
                throw new StandInServer.Refused(404, "没有这条记录");
            }
            return StandInServer.ok(apis.betInfo(user, apis.quiz(bet.getString("quiz_id")), bet));
        });
        server.on("guess.records", form -> {
            JSONObject user = server.signedIn(form);
            long cursor = Long.parseLong(form.getOrDefault("params[sort]", "0"));
            int size = server.state.getIntValue("guess_page_size");
            List<JSONObject> bets = apis.bets(user);
            bets.sort((a, b) -> Long.compare(b.getLongValue("sort"), a.getLongValue("sort")));
            JSONArray rows = new JSONArray();
            for (JSONObject bet : bets) {
                if ((cursor == 0 || bet.getLongValue("sort") < cursor) && rows.size() < size) {
                    rows.add(apis.recordRow(bet));
                }
            }
            JSONObject answer = StandInServer.ok(rows);
            answer.put("list_size", size);
            return answer;
        });
        server.on("guess.stats", form -> {
            JSONObject user = server.signedIn(form);
            List<JSONObject> bets = apis.bets(user);
            bets.sort((a, b) -> Long.compare(a.getLongValue("create_time"), b.getLongValue("create_time")));
            int wins = 0;
            int run = 0;
            int longest = 0;
            for (JSONObject bet : bets) {
                int status = apis.status(bet);
                if (status == 0) {
                    wins++;
                    longest = Math.max(longest, ++run);
                } else if (status != 2 && status != 3) {
                    run = 0;
                }
            }
            JSONObject stats = new JSONObject();
            stats.put("bet_count", String.valueOf(bets.size()));
            stats.put("win_count", String.valueOf(wins));
            stats.put("max_continue_win_count", String.valueOf(longest));
            stats.put("usable_score", apis.score(user).getString("usable_score"));
            return StandInServer.ok(stats);
        });
        server.on("guess.match.detail", form -> {
            JSONObject match = server.find("matches", "match_id", form.get("params[match_id]"));
            if (match == null) {
                throw new StandInServer.Refused(404, "没有这场比赛");
            }
            JSONObject answer = StandInServer.ok(null);
            answer.remove("data");
            answer.putAll(match);
            return answer;
        });
        server.on("guess.share.report", form -> {
            JSONObject share = new JSONObject();
            share.put("user_id", form.get("uid"));
            share.put("quiz_id", form.get("params[quizid]"));
            share.put("time", now());
            server.list("guess_shares").add(share);
            return StandInServer.ok(null);
        });
    }

    private final StandInServer server;

    private GuessApis(StandInServer server) {
        this.server = server;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isOpen(JSONObject quiz) {
        return quiz.getLongValue("close_time") > now();
    }

    private JSONObject quiz(String id) {
        JSONObject quiz = server.find("quizzes", "id", id);
        if (quiz == null) {
            throw new StandInServer.Refused(404, "没有这个竞猜");
        }
        return quiz;
    }

    /** The user's score row, made with 0 when the user has none. */
    private JSONObject score(JSONObject user) {
        JSONObject score = server.find("guess_scores", "user_id", user.getString("user_id"));
        if (score == null) {
            score = new JSONObject();
            score.put("user_id", user.getString("user_id"));
            score.put("usable_score", 0);
            server.list("guess_scores").add(score);
        }
        return score;
    }

    /** The user's bets (all of them, or those on one quiz). */
    private List<JSONObject> bets(JSONObject user, JSONObject... quiz) {
        List<JSONObject> bets = new ArrayList<>();
        for (Object item : server.list("bets")) {
            JSONObject bet = (JSONObject) item;
            if (user != null && bet.getString("user_id").equals(user.getString("user_id"))
                    && (quiz.length == 0 || bet.getString("quiz_id").equals(quiz[0].getString("id")))) {
                bets.add(bet);
            }
        }
        return bets;
    }

    private JSONObject latestBet(JSONObject user, JSONObject quiz) {
        JSONObject latest = null;
        for (JSONObject bet : bets(user, quiz)) {
            if (latest == null || bet.getLongValue("sort") > latest.getLongValue("sort")) {
                latest = bet;
            }
        }
        return latest;
    }

    private JSONObject option(JSONObject bet) {
        for (Object o : quiz(bet.getString("quiz_id")).getJSONArray("options")) {
            if (((JSONObject) o).getString("id").equals(bet.getString("option_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int sortOrder(JSONObject quiz, JSONObject option) {
        return quiz.getJSONArray("options").indexOf(option);
    }

    /** 0 won, 1 lost, 2 betting (open), 3 drawing (closed, no result), 4 draw. */
    private int status(JSONObject bet) {
        JSONObject quiz = quiz(bet.getString("quiz_id"));
        String result = quiz.getString("result");
        if (isOpen(quiz)) {
            return 2;
        } else if (result == null) {
            return 3;
        } else if ("draw".equals(result)) {
            return 4;
        }
        return result.equals(String.valueOf(sortOrder(quiz, option(bet)))) ? 0 : 1;
    }

    /** What a settled bet won (its stake times the odds) or lost (its stake). */
    private String resultScore(JSONObject bet) {
        int status = status(bet);
        long stake = bet.getLongValue("bet_score");
        if (status == 0) {
            return String.valueOf(Math.round(stake * Double.parseDouble(option(bet).getString("rate"))));
        }
        return status == 1 ? String.valueOf(stake) : "0";
    }

    private int winCount(String userId) {
        int wins = 0;
        for (Object item : server.list("bets")) {
            JSONObject bet = (JSONObject) item;
            if (bet.getString("user_id").equals(userId) && status(bet) == 0) {
                wins++;
            }
        }
        return wins;
    }

    /** The market as the user (null: signed out) sees it, with the given bet as its record. */
    private JSONObject betInfo(JSONObject user, JSONObject quiz, JSONObject bet) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "related_type", "related_id", "title", "content", "bet_score_options", "status"}) {
            info.put(key, quiz.get(key));
        }
        long countdown = Math.max(0, quiz.getLongValue("close_time") - now());
        info.put("bet_status", countdown > 0 ? "1" : "0");
        info.put("bet_countdown_time", String.valueOf(countdown));
        JSONObject usable = new JSONObject();
        usable.put("usable_score", user == null ? "0" : score(user).getString("usable_score"));
        info.put("user", usable);
        JSONArray options = new JSONArray();
        for (Object o : quiz.getJSONArray("options")) {
            JSONObject option = (JSONObject) ((JSONObject) o).clone();
            long total = 0;
            long mine = 0;
            for (Object item : server.list("bets")) {
                JSONObject b = (JSONObject) item;
                if (b.getString("option_id").equals(option.getString("id"))) {
                    total += b.getLongValue("bet_score");
                    mine += user != null && b.getString("user_id").equals(user.getString("user_id")) ? b.getLongValue("bet_score") : 0;
                }
            }
            option.put("sort_order", String.valueOf(options.size()));
            option.put("bet_score_total", String.valueOf(total));
            option.put("bet_score", String.valueOf(mine));
            options.add(option);
        }
        info.put("options", options);
        if (bet != null) {
            info.put("bet_record", record(bet));
        }
        return info;
    }

    private JSONObject record(JSONObject bet) {
        String userId = bet.getString("user_id");
        int wins = winCount(userId);
        int below = 0;
        JSONArray scores = server.list("guess_scores");
        for (Object s : scores) {
            below += winCount(((JSONObject) s).getString("user_id")) < wins ? 1 : 0;
        }
        JSONObject record = new JSONObject();
        record.put("bet_score", bet.getString("bet_score"));
        record.put("sort_order", String.valueOf(sortOrder(quiz(bet.getString("quiz_id")), option(bet))));
        record.put("result_status", String.valueOf(status(bet)));
        record.put("result_score", resultScore(bet));
        record.put("win_count", String.valueOf(wins));
        record.put("percent_rank", String.valueOf(below * 100 / Math.max(1, scores.size())));
        record.put("share_url", server.state.getString("guess_share_base") + bet.getString("bet_record_id"));
        return record;
    }

    private JSONObject recordRow(JSONObject bet) {
        JSONObject quiz = quiz(bet.getString("quiz_id"));
        JSONObject option = option(bet);
        JSONObject row = new JSONObject();
        row.put("bet_record_id", bet.getString("bet_record_id"));
        row.put("relate_type", quiz.getString("related_type"));
        row.put("relate_id", quiz.getString("related_id"));
        row.put("sort", bet.getString("sort"));
        row.put("title", quiz.getString("title"));
        row.put("result_status", String.valueOf(status(bet)));
        row.put("result_score", resultScore(bet));
        JSONObject betOption = new JSONObject();
        betOption.put("name", option.getString("name"));
        betOption.put("rate", option.getString("rate"));
        betOption.put("bet_score", bet.getString("bet_score"));
        betOption.put("create_time", bet.getString("create_time"));
        row.put("bet_option", betOption);
        return row;
    }
}
