/*
 * At start, when a user is signed in, asks the server for that user's profile through a UgcDao,
 * with a new UserModule as listener. On a "200" answer it copies the stored token onto the fresh
 * profile and saves it. Nothing is done when no one is signed in, or on an error.
 */
package com.evvenix.module.user;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.core.UserManager;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * The user module at start: restores the signed-in user's profile from the server.
 */
public class UserModule implements ResponseListener {

    public static void init(Context context) {
        if (AppManager.getInstance().getUserManager().isLogin()) {
            UgcDao dao = new UgcDao();
            dao.setListener(new UserModule());
            dao.getMyUserInfo(new HashMap<String, String>(), "UserModule", 1, false);
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        UserManager userManager = AppManager.getInstance().getUserManager();
        // The cast and getData run before the code is tested, so the answer must be a UserBean
        // even when it reports a failure.
        UserBean.UserMasterBean user = ((UserBean) result).getData();
        // isLogin is tested again because the user may sign out while the request is running; the
        // current token is set on the new profile so the saved profile keeps it.
        if ("200".equals(result.getCode()) && user != null && userManager.isLogin()) {
            user.setToken(userManager.getToken());
            userManager.saveUserBean(user);
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
