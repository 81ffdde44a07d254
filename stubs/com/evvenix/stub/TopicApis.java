/*
 * Part of the stand-in for the app's server (see StandInServer): subjects and their topics, topic
 * detail with comments and replies, sending and up-voting topics, reports, and live rooms with
 * their follow and remind state. Lists page by "sort": the 1-based place of a row in its ordered
 * list, sent back as the cursor for the next page.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class TopicApis {

    static final int FEEDS_PAGE = 5;
    static final int HOT_PAGE = 2;
    static final int COMMENTS_PAGE = 10;
    static final int FIRST_REPLIES = 4;

    static void register(StandInServer server) {
        server.on("subject.list", form -> StandInServer.ok(server.list("subjects")));
        server.on("subject.detail", form -> {
            JSONObject subject = (JSONObject) found(server.find("subjects", "id", form.get("params[id]"))).clone();
            subject.put("topic_count", feeds(server, subject.getString("id"), "0", "0").size());
            subject.put("list", page(feeds(server, subject.getString("id"), form.get("params[gender]"), form.get("params[rankType]")), "0", FEEDS_PAGE));
            subject.put("hotList", page(hot(server, subject.getString("id")), "0", HOT_PAGE));
            return StandInServer.ok(subject);
        });
        server.on("subject.feeds", form -> StandInServer.ok(page(feeds(server, form.get("params[dynamicTopicId]"),
                form.get("params[gender]"), form.get("params[rankType]")), form.get("params[sort]"), FEEDS_PAGE)));
        server.on("subject.hot", form -> StandInServer.ok(page(hot(server, form.get("params[dynamicTopicId]")),
                form.get("params[sort]"), HOT_PAGE)));
        server.on("topic.actions", form -> StandInServer.ok(actions(server, topic(server, form.get("params[topicId]")))));
        server.on("topic.up", form -> {
            JSONObject user = server.signedIn(form);
            JSONObject topic = topic(server, form.get("params[topicId]"));
            JSONArray ups = topic.getJSONArray("ups");
            if (!ups.contains(user.getString("user_id"))) {
                ups.add(user.getString("user_id"));
            }
            return StandInServer.ok(actions(server, topic));
        });
        server.on("topic.send", form -> {
            JSONObject user = server.signedIn(form);
            JSONObject subject = found(server.find("subjects", "title", form.get("params[subject]")));
            String content = form.get("params[content]");
            if (content == null || content.trim().isEmpty()) {
                throw new StandInServer.Refused(400, "内容不能为空");
            }
            JSONObject topic = new JSONObject();
            topic.put("id", String.valueOf(maxId(server.list("topics")) + 1));
            topic.put("subject_id", subject.getString("id"));
            topic.put("user_id", user.getString("user_id"));
            topic.put("gender", user.getString("sex") == null ? "0" : user.getString("sex"));
            topic.put("title", content.length() > 20 ? content.substring(0, 20) : content);
            topic.put("content", content);
            topic.put("publish_time", String.valueOf(System.currentTimeMillis() / 1000));
            topic.put("ups", new JSONArray());
            server.list("topics").add(topic);
            return StandInServer.ok(feed(server, topic, 0));
        });
        server.on("topic.detail", form -> {
            JSONObject topic = feed(server, topic(server, form.get("params[topicId]")), 0);
            JSONObject author = server.find("users", "user_id", topic.getString("user_id"));
            topic.put("avatar_url", author.getString("avatar"));
            topic.put("service_area_name", author.getString("service_area_name"));
            return StandInServer.ok(topic);
        });
        server.on("topic.comments", form -> {
            JSONObject topic = topic(server, form.get("params[topicId]"));
            List<JSONObject> comments = children(server, "topic_id", topic.getString("id"), "0");
            for (int i = 0; i < comments.size(); i++) {
                JSONObject comment = comment(server, comments.get(i), i + 1);
                comment.put("floor", String.valueOf(i + 1));
                comment.put("is_lz", topic.getString("user_id").equals(comment.getString("user_id")) ? "1" : "0");
                List<JSONObject> replies = children(server, "parent_id", comment.getString("id"), null);
                comment.put("comment_count", String.valueOf(replies.size()));
                comment.put("comments", page(replies, "0", FIRST_REPLIES));
                comments.set(i, comment);
            }
            if ("desc".equals(form.get("params[order]"))) {
                java.util.Collections.reverse(comments);
                for (int i = 0; i < comments.size(); i++) {
                    comments.get(i).put("sort", String.valueOf(i + 1));
                }
            }
            return StandInServer.ok(page(comments, form.get("params[sort]"), COMMENTS_PAGE));
        });
        server.on("comment.replies", form -> {
            JSONObject post = comment(server, found(server.find("comments", "id", form.get("params[commentId]"))), 0);
            JSONObject answer = new JSONObject();
            answer.put("post", post);
            answer.put("comments", page(children(server, "parent_id", post.getString("id"), null),
                    form.get("params[sort]"), Integer.parseInt(form.get("params[pageSize]"))));
            return StandInServer.ok(answer);
        });
        server.on("topic.report", form -> {
            JSONObject report = new JSONObject();
            for (String key : new String[]{"reason", "target_id", "type", "remarks"}) {
                report.put(key, form.get("params[" + key + "]"));
            }
            report.put("user_id", form.get("uid"));
            server.list("topic_reports").add(report);
            return StandInServer.ok(null);
        });
        server.on("room.detail", form -> {
            String roomId = form.get("params[roomId]");
            JSONObject room = roomId == null || roomId.isEmpty()
                    ? server.find("rooms", "owner_id", server.signedIn(form).getString("user_id"))
                    : server.find("rooms", "room_id", roomId);
            return StandInServer.ok(found(room));
        });
        server.on("room.focus_state", form -> {
            String userId = server.signedIn(form).getString("user_id");
            JSONObject room = found(server.find("rooms", "room_id", form.get("params[roomId]")));
            JSONObject state = new JSONObject();
            state.put("is_focus", room.getJSONArray("fans").contains(userId) ? "1" : "0");
            state.put("is_remind", room.getJSONArray("reminded").contains(userId) ? "1" : "0");
            return StandInServer.ok(state);
        });
        server.on("room.focus", form -> toggle(server, form, "fans", form.get("params[isFocus]")));
        server.on("room.remind", form -> toggle(server, form, "reminded", form.get("params[isRemind]")));
    }

    private static JSONObject toggle(StandInServer server, Map<String, String> form, String list, String on) {
        String userId = server.signedIn(form).getString("user_id");
        JSONArray users = found(server.find("rooms", "room_id", form.get("params[roomId]"))).getJSONArray(list);
        users.remove(userId);
        if ("1".equals(on)) {
            users.add(userId);
        }
        return StandInServer.ok(null);
    }

    private static JSONObject found(JSONObject row) {
        if (row == null) {
            throw new StandInServer.Refused(404, "不存在");
        }
        return row;
    }

    private static JSONObject topic(StandInServer server, String id) {
        return found(server.find("topics", "id", id));
    }

    private static long maxId(JSONArray rows) {
        long max = 0;
        for (Object row : rows) {
            max = Math.max(max, ((JSONObject) row).getLongValue("id"));
        }
        return max;
    }

    /** The subject's topics by the gender filter ("0" any), newest first or ranked by ups in a window. */
    private static List<JSONObject> feeds(StandInServer server, String subjectId, String gender, String rankType) {
        List<JSONObject> rows = new ArrayList<>();
        long newest = 0;
        for (Object o : server.list("topics")) {
            JSONObject topic = (JSONObject) o;
            if (topic.getString("subject_id").equals(subjectId)) {
                newest = Math.max(newest, topic.getLongValue("publish_time"));
                if (gender == null || "0".equals(gender) || gender.equals(topic.getString("gender"))) {
                    rows.add(topic);
                }
            }
        }
        int rank = rankType == null ? 0 : Integer.parseInt(rankType);
        if (rank == 0) {
            rows.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("id")).reversed());
        } else {
            long window = rank == 1 ? 86400 : rank == 2 ? 7 * 86400 : Long.MAX_VALUE;
            final long since = newest - window;
            rows.removeIf(t -> t.getLongValue("publish_time") < since);
            rows.sort(Comparator.comparingInt((JSONObject t) -> t.getJSONArray("ups").size()).reversed());
        }
        List<JSONObject> feeds = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            feeds.add(feed(server, rows.get(i), i + 1));
        }
        return feeds;
    }

    private static List<JSONObject> hot(StandInServer server, String subjectId) {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject feed : feeds(server, subjectId, "0", "3")) {
            if (topic(server, feed.getString("id")).getBooleanValue("hot")) {
                feed.put("sort", String.valueOf(hot.size() + 1));
                hot.add(feed);
            }
        }
        return hot;
    }

    /** A topic as the app reads it, with its author's name, counts and place. */
    private static JSONObject feed(StandInServer server, JSONObject topic, int sort) {
        JSONObject feed = (JSONObject) topic.clone();
        feed.remove("ups");
        feed.put("sort", String.valueOf(sort));
        feed.put("user_name", server.find("users", "user_id", topic.getString("user_id")).getString("nickname"));
        feed.putAll(actions(server, topic));
        return feed;
    }

    private static JSONObject actions(StandInServer server, JSONObject topic) {
        JSONObject actions = new JSONObject();
        actions.put("topic_id", topic.getString("id"));
        actions.put("good_count", String.valueOf(topic.getJSONArray("ups").size()));
        actions.put("comment_count", String.valueOf(children(server, "topic_id", topic.getString("id"), "0").size()));
        return actions;
    }

    /** The comments whose field has the value (and parent parentId when given), oldest first. */
    private static List<JSONObject> children(StandInServer server, String field, String value, String parentId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.list("comments")) {
            JSONObject c = (JSONObject) o;
            if (value.equals(c.getString(field)) && (parentId == null || parentId.equals(c.getString("parent_id")))) {
                rows.add(comment(server, c, rows.size() + 1));
            }
        }
        return rows;
    }

    private static JSONObject comment(StandInServer server, JSONObject comment, int sort) {
        JSONObject copy = (JSONObject) comment.clone();
        copy.put("sort", String.valueOf(sort));
        copy.put("user_name", server.find("users", "user_id", comment.getString("user_id")).getString("nickname"));
        return copy;
    }

    /** The rows after the cursor (a sort; null, "" or "0" is the start), at most size of them. */
    private static List<JSONObject> page(List<JSONObject> rows, String sort, int size) {
        int from = sort == null || sort.isEmpty() ? 0 : Integer.parseInt(sort);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
