package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import com.alibaba.fastjson.JSONArray;

/**
 * The signed-in user's bound roles, each keyed by the bind fields.
 */
public class GameBindInfoBean extends BaseBean {

    private JSONArray data;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
