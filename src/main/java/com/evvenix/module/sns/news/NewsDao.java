/*
 * Builds the news module's requests. Each method starts a fresh parameter map with its api name
 * and sends it, answering the listener set on this dao.
 */
package com.evvenix.module.sns.news;

import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * A news item and its comments.
 */
public class NewsDao extends BaseDao {

    /**
     * Also the tag that NewsManager.release passes to RequestQueueHelper.cancelAll, so it cancels
     * every request this dao sends.
     */
    public static final String TAG = "NewsDao";

    /**
     * The news items, newest first.
     */
    public void getNewsList(int requestId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "news.list");
        sendRequest(requestId, params, TAG, NewsListBean.class);
    }

    public void getNewsDetail(int requestId, String newsId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "news.detail");
        // The id goes under the literal key "params[newsId]", the same key getNewsComments uses.
        params.put("params[newsId]", newsId);
        sendRequest(requestId, params, TAG, NewsBean.class);
    }

    public void getNewsComments(int requestId, String newsId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "news.comments");
        params.put("params[newsId]", newsId);
        sendRequest(requestId, params, TAG, NewsCommentListBean.class);
    }
}
