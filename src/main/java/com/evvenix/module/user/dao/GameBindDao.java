package com.evvenix.module.user.dao;

import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The game-bind form, the role models, the server list of the server picker, and the user's
 * bound roles.
 */
public class GameBindDao extends BaseDao {

    /**
     * The signed-in user's bound roles (hasCache as in UgcDao).
     */
    public void getGameBindData(HashMap<String, String> params, String tag, int requestId, boolean hasCache) {
        params.put("api", "gamebind.info");
        sendRequest(requestId, params, tag, GameBindInfoBean.class);
    }

    /**
     * The game's servers by area, for the two-stage picker.
     */
    public void getGameServerData(HashMap<String, String> params, String tag, int requestId, boolean hasCache) {
        params.put("api", "gamebind.server");
        sendRequest(requestId, params, tag, GridTempletBean.class);
    }

    public void getGameBindConfig(int requestId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "gamebind.config");
        sendRequest(requestId, params, "GameBindProvider", GameBindBean.class);
    }

    public void getGameMould(int requestId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "gamebind.mould");
        sendRequest(requestId, params, "GameBindProvider", GameMouldBean.class);
    }

    /**
     * Binds the role given by the "params[field]" entries.
     */
    public void bindGame(int requestId, Map<String, String> params) {
        params.put("api", "gamebind.bind");
        sendRequest(requestId, params, "GameBindActivity", GameBindInfoBean.class);
    }
}
