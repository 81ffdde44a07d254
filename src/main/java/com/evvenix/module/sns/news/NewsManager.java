package com.evvenix.module.sns.news;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.RequestQueueHelper;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

/**
 * The recommend tab's news list: preloaded at start, so that the tab can show it at once, and
 * released when the app exits.
 */
public class NewsManager implements ResponseListener {

    private static final NewsManager instance = new NewsManager();
    private final NewsDao newsDao = new NewsDao();
    private NewsListBean news;
    private boolean loading;
    private ResponseListener waiting;

    private NewsManager() {
        newsDao.setListener(this);
    }

    public static NewsManager getInstance() {
        return instance;
    }

    public void preload(Context context) {
        if (!loading) {
            loading = true;
            newsDao.getNewsList(0);
        }
    }

    /**
     * Hands the news to the listener: the preloaded ones, or fresh ones when refresh is set or
     * none are kept.
     */
    public void getNews(ResponseListener listener, boolean refresh) {
        waiting = listener;
        if (news != null && !refresh) {
            listener.onSuccess(0, news);
        } else {
            news = null;
            preload(null);
        }
    }

    public void release() {
        RequestQueueHelper.cancelAll(NewsDao.TAG);
        news = null;
        loading = false;
        waiting = null;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        loading = false;
        news = (NewsListBean) result;
        if (waiting != null) {
            waiting.onSuccess(requestId, news);
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        loading = false;
        if (waiting != null) {
            waiting.onError(error, requestId);
        }
    }
}
