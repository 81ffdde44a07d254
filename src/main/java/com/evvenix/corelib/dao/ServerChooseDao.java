package com.evvenix.corelib.dao;

import android.content.Context;

import com.evvenix.bean.ServerBean;
import com.evvenix.global.UrlConstants;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.VolleyHelper;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Fetches the game servers.
 */
public class ServerChooseDao extends BaseDao {

    public ServerChooseDao(Context context) {
    }

    public void getServerList(final int requestId, HashMap<String, String> params) {
        params.put("api", "server.list");
        VolleyHelper.sendRequest(params, "server_choose", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                mIRequestStatusListener.onSuccess(requestId, parseJsonObject(s, ServerBean.class));
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError, requestId);
            }
        }, false, UrlConstants.API_URL);
    }
}
