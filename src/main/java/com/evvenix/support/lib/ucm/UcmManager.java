package com.evvenix.support.lib.ucm;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.corelib.GameApplication;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The remote switches (UCM): fetched from the server once per start of the app and kept in
 * prefs, so that a start reads the switches of the previous one until the answer is in.
 */
public class UcmManager extends BaseDao implements ResponseListener {

    private static final UcmManager instance = new UcmManager();
    private Context fetchedFor;

    public static UcmManager getInstance() {
        instance.fetchOnce();
        return instance;
    }

    private SharedPreferences prefs() {
        return GameApplication.appContext.getSharedPreferences("ucm", Context.MODE_PRIVATE);
    }

    private void fetchOnce() {
        if (fetchedFor != GameApplication.appContext) {
            fetchedFor = GameApplication.appContext;
            setListener(this);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("api", "ucm.config");
            sendRequest(0, params, "ucm", ConfigBean.class);
        }
    }

    /**
     * The switch's text value, or null when the server never named it.
     */
    public String getConfig(String key) {
        return prefs().getString(key, null);
    }

    public boolean getBoolConfig(String key) {
        return Boolean.parseBoolean(getConfig(key));
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        ConfigBean bean = (ConfigBean) result;
        if (bean != null && "200".equals(bean.getCode()) && bean.getData() != null) {
            SharedPreferences.Editor editor = prefs().edit().clear();
            for (Map.Entry<String, Object> entry : bean.getData().entrySet()) {
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            editor.commit();
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }

    /**
     * The switches by name.
     */
    public static class ConfigBean extends BaseBean {

        private JSONObject data;

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }
}
