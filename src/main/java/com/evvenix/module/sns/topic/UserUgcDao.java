package com.evvenix.module.sns.topic;

import android.content.Context;

import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.module.sns.topic.bean.UserTopicListBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * What a user wrote or kept: replies, topics and favourite topics, a page at a time.
 */
public class UserUgcDao extends BaseDao {

    public static final String TAG = "UserUgcDao";

    public UserUgcDao(Context context) {
    }

    /**
     * A page of the user's replies (params[userid], params[page]); the caller shows its own
     * loading view in onStart, so showLoading only tells its intent.
     */
    public void getUserReplyList(int requestId, int page, Map<String, String> params, boolean showLoading) {
        params.put("api", "user.mypost");
        params.put("params[page]", String.valueOf(page));
        sendRequest(requestId, params, TAG, UserRelpyListBean.class);
    }

    /** A page of the user's topics of params[type] ("fav", "my_topic", "other_topic"), sent under tag. */
    public void getUserTopicList(int requestId, Map<String, String> params, String tag) {
        params.put("api", "user.topics");
        sendRequest(requestId, params, tag, UserTopicListBean.class);
    }
}
