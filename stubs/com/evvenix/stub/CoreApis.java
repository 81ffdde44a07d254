/*
 * Part of the stand-in for the app's server (see StandInServer): the game servers and reports.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSONObject;

class CoreApis {

    static void register(StandInServer server) {
        server.on("server.list", form -> StandInServer.ok(server.state.get("servers")));
        server.on("report.add", form -> {
            server.list("reports").add(new JSONObject(new java.util.HashMap<>(form)));
            return StandInServer.ok(true);
        });
    }
}
