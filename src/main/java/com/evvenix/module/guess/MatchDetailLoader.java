package com.evvenix.module.guess;

import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Fetches a match (params[match_id]) for the match header.
 */
public class MatchDetailLoader extends BaseDao {

    /**
     * @param useCache kept for the callers; answers are not cached, as every request posts to the
     *                 same address
     */
    public void requestData(HashMap<String, String> params, int requestId, boolean useCache) {
        params.put("api", "guess.match.detail");
        sendRequest(requestId, params, "match_detail", MatchDetailBean.class);
    }
}
