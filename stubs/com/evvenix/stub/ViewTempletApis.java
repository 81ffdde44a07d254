/*
 * Part of the stand-in for the app's server (see StandInServer): the game tab's view templets
 * and their items.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ViewTempletApis {

    static void register(StandInServer server) {
        server.on("viewtemplet.list", form -> {
            JSONArray templets = new JSONArray();
            for (Object item : server.list("templets")) {
                JSONObject templet = (JSONObject) ((JSONObject) item).clone();
                templet.remove("items");
                templets.add(templet);
            }
            return StandInServer.ok(templets);
        });
        server.on("viewtemplet.items", form -> {
            JSONObject templet = server.find("templets", "id", form.get("params[id]"));
            if (templet == null) {
                throw new StandInServer.Refused(404, "no templet " + form.get("params[id]"));
            }
            return StandInServer.ok(templet.getJSONArray("items"));
        });
    }
}
