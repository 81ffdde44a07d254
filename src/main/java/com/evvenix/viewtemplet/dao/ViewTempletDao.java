/*
 * Builds the form parameters for the two templet requests. It hands them to BaseDao.sendRequest
 * with the "viewtemplet" tag and the bean class the reply is parsed into.
 */
package com.evvenix.viewtemplet.dao;

import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.viewtemplet.bean.TempletItemListBean;
import com.evvenix.viewtemplet.bean.ViewTempletListBean;

import java.util.HashMap;

/**
 * Fetches the game tab's templets and a templet's items.
 */
public class ViewTempletDao extends BaseDao {

    public void getTemplets(int requestId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "viewtemplet.list");
        sendRequest(requestId, params, "viewtemplet", ViewTempletListBean.class);
    }

    public void getTempletItems(int requestId, String templetId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "viewtemplet.items");
        // templetId goes into the map as given; HashMap accepts a null value here.
        params.put("params[id]", templetId);
        sendRequest(requestId, params, "viewtemplet", TempletItemListBean.class);
    }
}
