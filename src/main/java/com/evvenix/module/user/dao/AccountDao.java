package com.evvenix.module.user.dao;

import com.evvenix.bean.UserBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Signs in with an account and password; the answer is the user with its token.
 */
public class AccountDao extends BaseDao {

    public void login(int requestId, String account, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "user.login");
        params.put("params[account]", account);
        params.put("params[password]", password);
        sendRequest(requestId, params, "login", UserBean.class);
    }
}
