package com.evvenix.module.sns.topic;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.VideoRoomBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The live room calls: a room, and the signed-in user's follow and remind state of it. The token
 * and cache arguments of the callers are not sent apart: every request carries the session's token.
 */
public class RoomDao extends BaseDao {

    /** The room, or the signed-in user's own room when roomId is empty. */
    public void getRoomDetail(int requestId, String tag, String roomId) {
        sendRequest(requestId, params("room.detail", roomId), tag, VideoRoomBean.class);
    }

    public void queryFocusState(int requestId, String tag, String roomId, String token, boolean useCache) {
        sendRequest(requestId, params("room.focus_state", roomId), tag, FocusedRoomBean.class);
    }

    public void updateFocus(int requestId, String tag, String roomId, String token, String isFocus, boolean useCache) {
        HashMap<String, String> params = params("room.focus", roomId);
        params.put("params[isFocus]", isFocus);
        sendRequest(requestId, params, tag, BaseBean.class);
    }

    public void updateRemind(int requestId, String tag, String roomId, String token, String isRemind, boolean useCache) {
        HashMap<String, String> params = params("room.remind", roomId);
        params.put("params[isRemind]", isRemind);
        sendRequest(requestId, params, tag, BaseBean.class);
    }

    private static HashMap<String, String> params(String api, String roomId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", api);
        params.put("params[roomId]", roomId == null ? "" : roomId);
        return params;
    }
}
