package com.evvenix.support.component.volley.dao;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.ResponseListener;

/**
 * Base of the DAOs: holds the listener that hears their requests.
 */
public class BaseDao {

    protected ResponseListener mIRequestStatusListener;

    public void setListener(ResponseListener listener) {
        mIRequestStatusListener = listener;
    }

    public static BaseBean parseJsonObject(String json, Class<? extends BaseBean> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
