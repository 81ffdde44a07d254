package com.evvenix.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.UserBean;
import com.evvenix.corelib.GameApplication;

/**
 * The signed-in user, kept in prefs so that it outlives a restart.
 */
public class UserManager {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private SharedPreferences prefs() {
        return GameApplication.appContext.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public UserBean.UserMasterBean getUserInfo() {
        String json = prefs().getString("user", null);
        return json == null ? null : JSON.parseObject(json, UserBean.UserMasterBean.class);
    }

    public String getUserId() {
        return isLogin() ? getUserInfo().getUser_id() : "";
    }

    public String getToken() {
        return isLogin() ? getUserInfo().getToken() : "";
    }

    /**
     * Whole days since the user registered.
     */
    public long getUsedDays() {
        return (System.currentTimeMillis() - getUserInfo().getReg_time() * 1000L) / DAY;
    }

    /**
     * True when the server has locked the signed-in user's sex under the given lock code (it
     * locks it after one change).
     */
    public boolean isSexLocked(String lockCode) {
        return isLogin() && lockCode.equals(getUserInfo().getSex_lock());
    }

    public void saveUserBean(UserBean.UserMasterBean user) {
        prefs().edit().putString("user", JSON.toJSONString(user)).commit();
    }

    public void logout() {
        prefs().edit().remove("user").commit();
    }
}
