/*
 * Part of the stand-in for the app's server (see StandInServer): the signed-in user's profile,
 * remote switches, coins, tasks, live totals, game binding, fans and follows.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;

class PersonalApis {

    static void register(StandInServer server) {
        server.on("ucm.config", form -> StandInServer.ok(server.state.get("ucm")));
        server.on("user.info", form -> {
            JSONObject user = shown(server.signedIn(form));
            user.put("attentions", String.valueOf(follows(server, "user_id", user.getString("user_id")).size()));
            user.put("fans", String.valueOf(follows(server, "follow_id", user.getString("user_id")).size()));
            user.put("user_reply", String.valueOf(MessagesApis.replies(server, user.getString("user_id")).size()));
            user.put("user_fav", String.valueOf(MessagesApis.favs(server, user.getString("user_id")).size()));
            return StandInServer.ok(user);
        });
        server.on("user.fans", form -> StandInServer.ok(users(server, follows(server, "follow_id", form.get("params[user_id]")), "user_id")));
        server.on("user.follows", form -> StandInServer.ok(users(server, follows(server, "user_id", form.get("params[user_id]")), "follow_id")));
        server.on("user.prop", form -> StandInServer.ok(!server.signedIn(form).getBooleanValue("nickname_locked")));
        server.on("user.nickname", form -> {
            JSONObject user = server.signedIn(form);
            String nickname = form.getOrDefault("params[nickname]", "").trim();
            if (!nickname.matches("[\\w\\u4e00-\\u9fa5]{2,12}")) {
                return refused("昵称须为2到12个中英文、数字或下划线");
            }
            JSONObject owner = server.find("users", "nickname", nickname);
            if (owner != null && owner != user) {
                return refused("昵称已被使用");
            }
            user.put("nickname", nickname);
            return StandInServer.ok(true);
        });
        server.on("user.update", form -> {
            JSONObject user = server.signedIn(form);
            String birth = form.get("params[birth]");
            String qq = form.get("params[qq]");
            if (birth != null && !birth.isEmpty() && !birth.equals("0000-00-00") && LocalDate.parse(birth).isAfter(LocalDate.now())) {
                return refused("生日不能在未来");
            }
            if (qq != null && !qq.matches("\\d{0,15}")) {
                return refused("QQ号须为不超过15位的数字");
            }
            for (String field : new String[]{"birth", "city", "signature", "qq"}) {
                if (form.containsKey("params[" + field + "]")) {
                    user.put(field, form.get("params[" + field + "]"));
                }
            }
            return StandInServer.ok(true);
        });
        server.on("user.sex", form -> {
            JSONObject user = server.signedIn(form);
            if ("100".equals(user.getString("sex_lock"))) {
                return refused("性别只能修改一次");
            }
            if (!"1".equals(form.get("params[sex]")) && !"2".equals(form.get("params[sex]"))) {
                return refused("请选择性别");
            }
            user.put("sex", Integer.parseInt(form.get("params[sex]")));
            user.put("sex_lock", "100");
            return StandInServer.ok(shown(user));
        });
        server.on("user.newavatar", form -> {
            JSONObject user = server.signedIn(form);
            byte[] image = Base64.getDecoder().decode(form.getOrDefault("params[avatar]", ""));
            if (image.length == 0) {
                return refused("没有图片");
            }
            Path file = Paths.get("target", "stand-in", "avatars", user.getString("user_id") + ".jpg").toAbsolutePath();
            try {
                Files.createDirectories(file.getParent());
                Files.write(file, image);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            user.put("avatar", file.toUri().toString());
            user.put("avatar_small", user.getString("avatar"));
            JSONObject data = new JSONObject();
            data.put("url", user.getString("avatar"));
            return StandInServer.ok(data);
        });
        server.on("coins.info", form -> {
            JSONObject data = new JSONObject();
            data.put("b_coins", server.signedIn(form).getString("b_coins"));
            return StandInServer.ok(data);
        });
        server.on("task.list", form -> StandInServer.ok(mine(server, "tasks", server.signedIn(form))));
        server.on("videolive.total", form -> {
            JSONObject data = new JSONObject();
            data.put("total", String.valueOf(server.list("video_lives").stream().filter(live -> "1".equals(((JSONObject) live).getString("status"))).count()));
            return StandInServer.ok(data);
        });
        server.on("gamebind.config", form -> StandInServer.ok(server.list("gamebind_config")));
        server.on("gamebind.mould", form -> StandInServer.ok(server.list("gamebind_mould")));
        server.on("gamebind.server", form -> StandInServer.ok(server.list("game_servers")));
        server.on("gamebind.info", form -> StandInServer.ok(mine(server, "game_binds", server.signedIn(form))));
        server.on("gamebind.bind", form -> {
            JSONObject user = server.signedIn(form);
            JSONObject role = new JSONObject();
            for (Object item : server.list("gamebind_config")) {
                JSONObject field = (JSONObject) item;
                for (String key : new String[]{field.getString("bindinputfield"), field.getString("showfield")}) {
                    String value = key == null ? null : form.get("params[" + key + "]");
                    if (key != null && (value == null || value.trim().isEmpty())) {
                        return refused("请填写" + field.getString("name"));
                    }
                    if (key != null) {
                        role.put(key, value.trim());
                    }
                }
            }
            server.list("game_binds").removeIf(bind -> user.getString("user_id").equals(((JSONObject) bind).getString("user_id")));
            role.put("user_id", user.getString("user_id"));
            server.list("game_binds").add(role);
            return StandInServer.ok(mine(server, "game_binds", user));
        });
    }

    /** The user as others may see it: without account, password, token and coins. */
    private static JSONObject shown(JSONObject user) {
        JSONObject copy = UserApis.publicUser(user);
        copy.remove("token");
        copy.remove("b_coins");
        return copy;
    }

    /** The follow records whose field is the user. */
    private static JSONArray follows(StandInServer server, String field, String userId) {
        JSONArray found = new JSONArray();
        for (Object follow : server.list("follows")) {
            if (((JSONObject) follow).getString(field).equals(userId)) {
                found.add(follow);
            }
        }
        return found;
    }

    /** The users named by the field of the follow records. */
    private static JSONArray users(StandInServer server, JSONArray follows, String field) {
        JSONArray found = new JSONArray();
        for (Object follow : follows) {
            found.add(shown(server.find("users", "user_id", ((JSONObject) follow).getString(field))));
        }
        return found;
    }

    /** The user's records of the list, without their user_id. */
    private static JSONArray mine(StandInServer server, String list, JSONObject user) {
        JSONArray found = new JSONArray();
        for (Object item : server.list(list)) {
            if (user.getString("user_id").equals(((JSONObject) item).getString("user_id"))) {
                JSONObject copy = (JSONObject) ((JSONObject) item).clone();
                copy.remove("user_id");
                found.add(copy);
            }
        }
        return found;
    }

    private static JSONObject refused(String message) {
        JSONObject answer = StandInServer.ok(null);
        answer.put("code", "400");
        answer.put("msg", message);
        return answer;
    }
}
