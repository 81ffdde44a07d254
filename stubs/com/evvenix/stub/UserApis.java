/*
 * Part of the stand-in for the app's server (see StandInServer): the sign-in service and users.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class UserApis {

    static void register(StandInServer server) {
        server.on("user.login", form -> {
            JSONObject user = server.find("users", "account", form.get("params[account]"));
            if (user == null || !user.getString("password").equals(form.get("params[password]"))) {
                JSONObject refused = StandInServer.ok(null);
                refused.put("code", "401");
                refused.put("msg", "账号或密码错误");
                return refused;
            }
            user.put("token", UUID.randomUUID().toString());
            return StandInServer.ok(publicUser(user));
        });
    }

    /** The user without its account and password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("account");
        copy.remove("password");
        return copy;
    }
}
