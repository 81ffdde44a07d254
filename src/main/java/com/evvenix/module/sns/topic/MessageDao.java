package com.evvenix.module.sns.topic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.core.AppManager;
import com.evvenix.global.UrlConstants;
import com.evvenix.module.sns.topic.bean.GroupMessagesBean;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.VolleyHelper;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The message groups of the message tab and the messages of one group. The last list of groups is
 * kept per user, so that the tab can show it before the server answers.
 */
public class MessageDao extends BaseDao {

    public static final String TAG = "MessageDao";
    private final SharedPreferences mCache;

    public MessageDao(Context context) {
        mCache = context.getApplicationContext().getSharedPreferences("message_cache", Context.MODE_PRIVATE);
    }

    /**
     * The groups with their unread counts; with useCache the kept list answers instead of the
     * server when there is one.
     */
    public void getMessageList(HashMap<String, String> params, final int requestId, boolean useCache) {
        params.put("api", "message.groups");
        final String key = "groups_" + AppManager.getInstance().getUserManager().getUserId();
        String cached = mCache.getString(key, null);
        if (useCache && cached != null) {
            final BaseBean bean = parseJsonObject(cached, MessageListBean.class);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mIRequestStatusListener.onSuccess(requestId, bean);
                }
            });
            return;
        }
        request(requestId, params, MessageListBean.class, null, key);
    }

    /** Marks every group read. */
    public void getIgnoreMessages(HashMap<String, String> params, int requestId) {
        params.put("api", "message.ignore");
        sendRequest(requestId, params, TAG, BaseBean.class);
    }

    /** Deletes the group of the type up to params[max_id]; the answer's params is the position. */
    public void delMessages(HashMap<String, String> params, int requestId, int position, String type) {
        params.put("api", "message.delete");
        params.put("params[type]", type);
        request(requestId, params, BaseBean.class, position, null);
    }

    /** The messages of the group of params[type], newest first. */
    public void getGroupMessages(HashMap<String, String> params, int requestId) {
        params.put("api", "message.list");
        sendRequest(requestId, params, TAG, GroupMessagesBean.class);
    }

    /** As BaseDao.sendRequest; sets echo as the bean's params and keeps the answer under cacheKey. */
    private void request(final int requestId, HashMap<String, String> params, final Class<? extends BaseBean> beanClass,
                         final Object echo, final String cacheKey) {
        VolleyHelper.sendRequest(params, TAG, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                BaseBean bean = parseJsonObject(s, beanClass);
                if (bean != null) {
                    bean.setParams(echo);
                }
                if (cacheKey != null && bean != null && "200".equals(bean.getCode())) {
                    mCache.edit().putString(cacheKey, s).apply();
                }
                mIRequestStatusListener.onSuccess(requestId, bean);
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
