/*
 * Sends the live-room count request with a fresh params map, and the listener receives the answer
 * as a UserVideoLiveBean.
 */
package com.evvenix.module.user.dao;

import com.evvenix.module.user.bean.UserVideoLiveBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * How many live rooms are on the air.
 */
public class VideoLiveDao extends BaseDao {

    public void getUserVideoLive(int requestId, String tag, boolean hasCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "videolive.total");
        sendRequest(requestId, params, tag, UserVideoLiveBean.class);
    }
}
