/*
 * Builds a server-list request by adding the "server.list" api to the caller's map, which is
 * changed in place, and sends it; the answer comes back as a ServerBean under the given request
 * id.
 */
package com.evvenix.corelib.dao;

import android.content.Context;

import com.evvenix.bean.ServerBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Fetches the game servers.
 */
public class ServerChooseDao extends BaseDao {

    public ServerChooseDao(Context context) {
    }

    public void getServerList(int requestId, HashMap<String, String> params) {
        params.put("api", "server.list");
        sendRequest(requestId, params, "server_choose", ServerBean.class);
    }
}
