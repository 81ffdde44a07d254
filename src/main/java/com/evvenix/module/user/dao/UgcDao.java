package com.evvenix.module.user.dao;

import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.UserListBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The signed-in user's profile with its counts, and a user's fans and follows.
 */
public class UgcDao extends BaseDao {

    /**
     * The signed-in user with follows, fans, reply and fav counts. hasCache: the caller is
     * offline; the request is sent all the same and fails if no server is reachable.
     */
    public void getMyUserInfo(HashMap<String, String> params, String tag, int requestId, boolean hasCache) {
        params.put("api", "user.info");
        sendRequest(requestId, params, tag, UserBean.class);
    }

    /**
     * The fans (isMyFans) or the follows of the user.
     */
    public void getFansOrFollows(int requestId, String userId, boolean isMyFans) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", isMyFans ? "user.fans" : "user.follows");
        params.put("params[user_id]", userId);
        sendRequest(requestId, params, "UserFanAndAttention", UserListBean.class);
    }
}
