/*
 * Part of the stand-in for the app's server (see StandInServer): the message groups of the message
 * tab, their read and delete markers, and the messages of a group.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class MessagesApis {

    static void register(StandInServer server) {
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
