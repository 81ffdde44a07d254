/*
 * Part of the stand-in for the app's server (see StandInServer): the message groups of the message
 * tab, their read and delete markers, and the messages of a group; a user's replies (to topics and
 * to news items), a user's topics and favourites; news items and their comments.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;

class MessagesApis {

    /** Rows in a page of a user's replies or topics. */
    static final int REPLY_PAGE = 10;

    static void register(StandInServer server) {
        server.on("news.detail", form -> {
            JSONObject news = server.find("news", "id", form.get("params[newsId]"));
            if (news == null) {
                throw new StandInServer.Refused(404, "资讯不存在");
            }
            return StandInServer.ok(news);
        });
        server.on("news.list", form -> {
            JSONArray list = (JSONArray) server.list("news").clone();
            list.sort((a, b) -> ((JSONObject) b).getString("time").compareTo(((JSONObject) a).getString("time")));
            return StandInServer.ok(list);
        });
        server.on("news.comments", form -> StandInServer.ok(newsComments(server, form.get("params[newsId]"))));
        server.on("user.mypost", form -> {
            JSONArray replies = replies(server, form.get("params[userid]"));
            replies.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getLongValue("create_time")).reversed());
            return StandInServer.ok(page(replies, form.get("params[page]"), REPLY_PAGE));
        });
        server.on("user.topics", form -> {
            String userId = form.get("params[userid]");
            JSONArray topics = new JSONArray();
            if ("fav".equals(form.get("params[type]"))) {
                for (Object id : favs(server, userId)) {
                    topics.add(topicRow(server, server.find("topics", "id", id)));
                }
            } else {
                for (Object o : server.list("topics")) {
                    if (userId.equals(((JSONObject) o).getString("user_id"))) {
                        topics.add(topicRow(server, (JSONObject) o));
                    }
                }
                topics.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getLongValue("publish_time")).reversed());
            }
            return StandInServer.ok(page(topics, form.get("params[page]"), REPLY_PAGE));
        });
        server.on("message.groups", form -> {
            JSONArray groups = new JSONArray();
            for (Object o : server.list("message_groups")) {
                JSONObject group = (JSONObject) o;
                String type = group.getString("type");
                JSONArray visible = visible(server, form, type);
                if (visible.isEmpty()) {
                    continue;
                }
                int read = marker(server, form, type, "read");
                int unread = 0;
                for (Object m : visible) {
                    if (((JSONObject) m).getIntValue("id") > read) {
                        unread++;
                    }
                }
                JSONObject newest = visible.getJSONObject(0);
                JSONObject row = (JSONObject) group.clone();
                row.put("content", newest.getString("content"));
                row.put("time", newest.getString("time"));
                row.put("max_id", newest.getString("id"));
                row.put("unread", String.valueOf(unread));
                groups.add(row);
            }
            return StandInServer.ok(groups);
        });
        server.on("message.list", form -> {
            String type = form.get("params[type]");
            JSONArray visible = visible(server, form, type);
            String maxId = visible.isEmpty() ? "0" : visible.getJSONObject(0).getString("id");
            setMarker(server, form, type, "read", maxId);
            JSONObject data = new JSONObject();
            data.put("max_id", maxId);
            data.put("list", visible);
            return StandInServer.ok(data);
        });
        server.on("message.ignore", form -> {
            for (Object o : server.list("message_groups")) {
                String type = ((JSONObject) o).getString("type");
                JSONArray visible = visible(server, form, type);
                if (!visible.isEmpty()) {
                    setMarker(server, form, type, "read", visible.getJSONObject(0).getString("id"));
                }
            }
            return StandInServer.ok(null);
        });
        server.on("message.delete", form -> {
            setMarker(server, form, form.get("params[type]"), "deleted", form.get("params[max_id]"));
            setMarker(server, form, form.get("params[type]"), "read", form.get("params[max_id]"));
            return StandInServer.ok(null);
        });
    }

    /** The user's replies: comments on topics and on news items. */
    static JSONArray replies(StandInServer server, String userId) {
        JSONArray replies = new JSONArray();
        for (Object o : server.list("comments")) {
            JSONObject comment = (JSONObject) o;
            if (userId.equals(comment.getString("user_id"))) {
                replies.add(topicReply(server, comment));
            }
        }
        for (Object o : server.list("news_comments")) {
            JSONObject comment = (JSONObject) o;
            if (userId.equals(comment.getString("user_id"))) {
                replies.add(newsReply(server, comment));
            }
        }
        return replies;
    }

    /** The ids of the user's favourite topics. */
    static JSONArray favs(StandInServer server, String userId) {
        JSONArray favs = server.state.getJSONObject("user_favs").getJSONArray(userId);
        return favs == null ? new JSONArray() : favs;
    }

    /** The rows of the 1-based page. */
    private static JSONArray page(JSONArray rows, String page, int size) {
        int from = (Integer.parseInt(page) - 1) * size;
        return new JSONArray(rows.subList(Math.min(Math.max(from, 0), rows.size()), Math.min(Math.max(from, 0) + size, rows.size())));
    }

    private static String nickname(StandInServer server, String userId) {
        return server.find("users", "user_id", userId).getString("nickname");
    }

    /** A topic as a row of a user's topics: its author's name, ups and comments counted. */
    private static JSONObject topicRow(StandInServer server, JSONObject topic) {
        JSONObject row = new JSONObject();
        row.put("id", topic.getString("id"));
        row.put("title", topic.getString("title"));
        row.put("publish_time", topic.getString("publish_time"));
        row.put("user_name", nickname(server, topic.getString("user_id")));
        row.put("good_count", String.valueOf(topic.getJSONArray("ups").size()));
        row.put("comment_count", String.valueOf(topComments(server, topic.getString("id")).size()));
        row.put("image_urls", topic.getJSONArray("images"));
        return row;
    }

    private static JSONArray topComments(StandInServer server, String topicId) {
        JSONArray comments = new JSONArray();
        for (Object o : server.list("comments")) {
            if (topicId.equals(((JSONObject) o).getString("topic_id"))) {
                comments.add(o);
            }
        }
        return comments;
    }

    /**
     * A comment on a topic as a row of its writer's replies: a floor of the topic (post_last_id,
     * floor) or a reply inside a floor (parent_id, parent_post, sort its place there).
     */
    private static JSONObject topicReply(StandInServer server, JSONObject comment) {
        JSONObject parent = "0".equals(comment.getString("parent_id")) ? null
                : server.find("comments", "id", comment.getString("parent_id"));
        String topicId = parent == null ? comment.getString("topic_id") : parent.getString("topic_id");
        JSONObject topic = server.find("topics", "id", topicId);
        JSONObject reply = new JSONObject();
        reply.put("id", comment.getString("id"));
        reply.put("user_id", comment.getString("user_id"));
        reply.put("user_name", nickname(server, comment.getString("user_id")));
        reply.put("topic_type", "1");
        reply.put("topic_id", topicId);
        reply.put("topic_status", topic == null ? "0" : "1");
        reply.put("topic_title", topic == null ? "" : topic.getString("title"));
        reply.put("topic_user_name", topic == null ? "" : nickname(server, topic.getString("user_id")));
        reply.put("content", comment.getString("content"));
        reply.put("create_time", comment.getString("publish_time"));
        reply.put("parent_id", comment.getString("parent_id"));
        reply.put("post_last_id", "0");
        reply.put("floor", "0");
        JSONArray siblings = parent == null ? topComments(server, topicId) : new JSONArray();
        if (parent != null) {
            for (Object o : server.list("comments")) {
                if (parent.getString("id").equals(((JSONObject) o).getString("parent_id"))) {
                    siblings.add(o);
                }
            }
            JSONObject post = new JSONObject();
            post.put("id", parent.getString("id"));
            post.put("user_name", nickname(server, parent.getString("user_id")));
            post.put("content", parent.getString("content"));
            reply.put("parent_post", post);
        } else {
            reply.put("post_last_id", comment.getString("id"));
            reply.put("floor", String.valueOf(siblings.indexOf(comment) + 1));
        }
        reply.put("sort", String.valueOf(siblings.indexOf(comment) + 1));
        return reply;
    }

    private static JSONArray newsComments(StandInServer server, String newsId) {
        JSONArray comments = new JSONArray();
        for (Object o : server.list("news_comments")) {
            if (((JSONObject) o).getString("news_id").equals(newsId)) {
                comments.add(o);
            }
        }
        return comments;
    }

    /** A comment on a news item as a row of its writer's replies. */
    private static JSONObject newsReply(StandInServer server, JSONObject comment) {
        JSONObject reply = new JSONObject();
        reply.put("id", comment.getString("id"));
        reply.put("user_id", comment.getString("user_id"));
        reply.put("user_name", nickname(server, comment.getString("user_id")));
        reply.put("topic_type", "2");
        reply.put("topic_id", comment.getString("news_id"));
        reply.put("topic_status", "1");
        reply.put("topic_title", server.find("news", "id", comment.getString("news_id")).getString("title"));
        reply.put("parent_id", "0");
        reply.put("post_last_id", "0");
        reply.put("content", comment.getString("content"));
        reply.put("create_time", comment.getString("time"));
        return reply;
    }

    /** The group's messages for the requester, newest first: announcements to all, others to their user. */
    private static JSONArray visible(StandInServer server, Map<String, String> form, String type) {
        int deleted = marker(server, form, type, "deleted");
        JSONArray visible = new JSONArray();
        for (Object o : server.list("messages")) {
            JSONObject m = (JSONObject) o;
            boolean mine = "announcement".equals(type) || String.valueOf(form.get("uid")).equals(m.getString("to"));
            if (type.equals(m.getString("type")) && mine && m.getIntValue("id") > deleted) {
                visible.add(0, m);
            }
        }
        return visible;
    }

    /**
     * A marker (the last read or deleted id) of the group: kept here for a signed-in user; a guest
     * sends the announcement markers with the request.
     */
    private static int marker(StandInServer server, Map<String, String> form, String type, String kind) {
        String uid = form.get("uid");
        if (uid == null || uid.isEmpty()) {
            String sent = form.get("params[max_" + (kind.equals("read") ? "read" : "delete") + "_" + type + "_id]");
            return sent == null || sent.isEmpty() ? 0 : Integer.parseInt(sent);
        }
        server.signedIn(form);
        return server.state.getJSONObject("message_marks").getIntValue(uid + ":" + type + ":" + kind);
    }

    private static void setMarker(StandInServer server, Map<String, String> form, String type, String kind, String id) {
        String uid = form.get("uid");
        if (uid != null && !uid.isEmpty()) {
            server.signedIn(form);
            server.state.getJSONObject("message_marks").put(uid + ":" + type + ":" + kind, Integer.parseInt(id));
        }
    }
}
