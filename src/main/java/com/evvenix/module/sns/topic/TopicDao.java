/*
 * Sends the topic requests: each method puts its "api" name into the caller's params map and names
 * the bean class the answer is parsed into. Most methods go through send, which can show one
 * shared loading dialog for needProgress requests. setListener wraps the caller's listener so that
 * each answer first calls answered, and the dialog is dismissed once every tracked request has
 * been answered. Only answers that reach that wrapped listener hide the dialog. getCommentList
 * does not use BaseDao's listener: it reports to a per-call TopicDaoCallback under a long request
 * id and never touches the dialog.
 */
package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.bean.CommentListBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.SubjectFullBean;
import com.evvenix.module.sns.topic.bean.SubjectListBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.VolleyHelper;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.global.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The topic calls: subjects, their feeds, a topic with its comments and replies, sending a topic,
 * up, and reports. With needProgress a loading dialog shows until the answer.
 */
public class TopicDao extends BaseDao {

    public static final String TAG = "TopicDao";

    /** Hears an answer for a caller's own (long) request id. */
    public interface TopicDaoCallback {
        void onSuccess(long requestId, BaseBean bean);

        void onError(VolleyError error, long requestId);
    }

    private final Context mContext;
    /**
     * Ids of needProgress requests that are still waiting for an answer; an id sent twice is
     * listed twice and needs two answers.
     */
    private final List<Integer> mProgressIds = new ArrayList<Integer>();
    /**
     * Created on the first needProgress request and reused for later ones.
     */
    private LoadingDialogUtil mDialog;

    public TopicDao(Context context) {
        mContext = context;
    }

    public void getSubjectList(Map<String, String> params, int requestId) {
        send(requestId, params, "subject.list", SubjectListBean.class, false);
    }

    public void fetchTopicDetail(Map<String, String> params, int requestId, boolean needProgress) {
        send(requestId, params, "subject.detail", SubjectFullBean.class, needProgress);
    }

    public void getFeedsList(Map<String, String> params, int requestId, boolean needProgress) {
        send(requestId, params, "subject.feeds", FeedsListBean.class, needProgress);
    }

    public void getHotFeedsList(Map<String, String> params, int requestId, boolean needProgress) {
        send(requestId, params, "subject.hot", FeedsListBean.class, needProgress);
    }

    /** The up and comment counts of params[topicId]; useCache is not used (the server decides). */
    public void fetchTopicActions(Map<String, String> params, int requestId, boolean needProgress, boolean useCache) {
        send(requestId, params, "topic.actions", TopicActionBean.class, needProgress);
    }

    public void upTopic(Map<String, String> params, int requestId) {
        send(requestId, params, "topic.up", TopicActionBean.class, false);
    }

    public void sendTopic(Map<String, String> params, int requestId) {
        // Always asks for the dialog, which appears only when the context is an Activity.
        send(requestId, params, "topic.send", TopicActionBean.class, true);
    }

    public void getTopicDetail(Map<String, String> params, int requestId) {
        send(requestId, params, "topic.detail", TopicContentBean.class, false);
    }

    public void getTopicComments(Map<String, String> params, int requestId) {
        send(requestId, params, "topic.comments", CommentListBean.class, false);
    }

    public void sendReport(Map<String, String> params, int requestId) {
        send(requestId, params, "topic.report", BaseBean.class, true);
    }

    /**
     * A page of a comment's replies (params[commentId], params[sort], params[pageSize]), told to
     * the callback under its own request id.
     */
    public void getCommentList(Map<String, String> params, final long requestId, boolean needProgress,
                               final TopicDaoCallback callback) {
        // Written into the caller's own map, which is the map that gets sent.
        params.put("api", "comment.replies");
        VolleyHelper.sendRequest(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Goes straight to the callback; no onStart is reported for this request.
                callback.onSuccess(requestId, parseJsonObject(s, CommentDetailDataBean.class));
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error, requestId);
            }
        }, false, UrlConstants.API_URL);
    }

    /** Shows the loading dialog of needProgress requests until their answers. */
    @Override
    public void setListener(final ResponseListener listener) {
        super.setListener(new ResponseListener() {
            @Override
            public void onStart(int id) {
                listener.onStart(id);
            }

            @Override
            public void onSuccess(int id, BaseBean bean) {
                // answered runs first, so the dialog is already handled by the time the caller
                // reacts.
                answered(id);
                listener.onSuccess(id, bean);
            }

            @Override
            public void onError(VolleyError error, int id) {
                answered(id);
                listener.onError(error, id);
            }
        });
    }

    private void send(int requestId, Map<String, String> params, String api,
                      Class<? extends BaseBean> beanClass, boolean needProgress) {
        // Overwrites any "api" already in the caller's map.
        params.put("api", api);
        // Only an Activity can host the dialog; with another Context, needProgress is ignored and
        // the id is not tracked.
        if (needProgress && mContext instanceof Activity) {
            if (mDialog == null) {
                mDialog = new LoadingDialogUtil((Activity) mContext);
            }
            // Example: sends 5 and 7 with progress give [5, 7]; the answer to 5 leaves [7] and the
            // dialog stays up; the answer to 7 empties the list and dismisses it.
            mProgressIds.add(requestId);
            mDialog.show();
        }
        sendRequest(requestId, params, TAG, beanClass);
    }

    private void answered(int requestId) {
        // Integer.valueOf makes this remove by value, not by index. Ids that never showed the
        // dialog return false, so dismiss is reached only after send has created mDialog.
        if (mProgressIds.remove(Integer.valueOf(requestId)) && mProgressIds.isEmpty()) {
            mDialog.dismiss();
        }
    }
}
