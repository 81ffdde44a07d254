/*
 * Serves the game-bind form and the role models from prefs. The first time either getter runs for
 * the current application context, it also starts one pair of refresh requests. Answers arrive in
 * onSuccess, which stores a code-200 answer as JSON under "config" or "mould", and the next read
 * parses it back. A getter called before an answer lands gets a copy stored by an earlier run, or
 * null.
 */
package com.evvenix.module.user.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.BaseBean;
import com.evvenix.corelib.GameApplication;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

/**
 * The game-bind form and the role-model icons: fetched from the server once per start of the
 * app and kept in prefs; the getters return what is kept (null before the first answer).
 */
public class GameBindProvider implements ResponseListener {

    private static final int REQUEST_CONFIG = 1;
    private static final int REQUEST_MOULD = 2;
    private static final GameBindProvider instance = new GameBindProvider();
    /**
     * The context the requests were last sent for; a different application context triggers a
     * fresh fetch.
     */
    private Context fetchedFor;

    public static GameBindBean getGameBindConfig() {
        return instance.read("config", GameBindBean.class);
    }

    public static GameMouldBean getGameMould() {
        return instance.read("mould", GameMouldBean.class);
    }

    private SharedPreferences prefs() {
        return GameApplication.appContext.getSharedPreferences("game_bind", Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> clazz) {
        if (fetchedFor != GameApplication.appContext) {
            fetchedFor = GameApplication.appContext;
            GameBindDao dao = new GameBindDao();
            dao.setListener(this);
            dao.getGameBindConfig(REQUEST_CONFIG);
            dao.getGameMould(REQUEST_MOULD);
        }
        String json = prefs().getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // Failed and non-200 answers are dropped, which keeps whatever was stored before.
        if (result != null && "200".equals(result.getCode())) {
            // commit writes synchronously, so a read right after this one sees the new value.
            prefs().edit().putString(requestId == REQUEST_CONFIG ? "config" : "mould", JSON.toJSONString(result)).commit();
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
