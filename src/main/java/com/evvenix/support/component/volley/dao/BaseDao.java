package com.evvenix.support.component.volley.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.global.UrlConstants;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.VolleyHelper;

import java.util.Map;

/**
 * Base of the DAOs: holds the listener that hears their requests.
 */
public class BaseDao {

    protected ResponseListener mIRequestStatusListener;

    public void setListener(ResponseListener listener) {
        mIRequestStatusListener = listener;
    }

    /**
     * Posts the params to the app's server under the tag; the listener hears onStart, then the
     * answer parsed into beanClass, or the error.
     */
    protected void sendRequest(final int requestId, Map<String, String> params, String tag,
                               final Class<? extends BaseBean> beanClass) {
        VolleyHelper.sendRequest(params, tag, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                mIRequestStatusListener.onSuccess(requestId, parseJsonObject(s, beanClass));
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

    public static BaseBean parseJsonObject(String json, Class<? extends BaseBean> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
