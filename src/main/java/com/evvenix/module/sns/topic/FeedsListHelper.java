package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.listener.OnTopicItemClickListener;
import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The actions on a list of topics: a tap opens the topic (for result 201 with its "pos"), an up
 * is sent (answer 10024), and answers with counts are applied to their rows.
 */
public class FeedsListHelper implements OnTopicItemClickListener {

    /** The host's topics, as the list shows them. */
    public interface FeedsListCallback {
        List<FeedsBean> getFeeds();
    }

    private final Activity mActivity;
    private final FeedsListCallback mCallback;
    private final TopicDao mTopicDao;

    public FeedsListHelper(Activity activity, FeedsListCallback callback, TopicDao topicDao) {
        mActivity = activity;
        mCallback = callback;
        mTopicDao = topicDao;
    }

    @Override
    public void onTopicItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mCallback.getFeeds().get(position).getId());
        bundle.putInt("pos", position);
        ActivityUtils.startActivityForResult(mActivity, TopicDetailActivity.class, bundle, 201);
    }

    /** Ups the topic; the answer (request 10024) goes to the dao's listener. */
    public void activityOnUpItem(String topicId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[topicId]", topicId);
        mTopicDao.upTopic(params, 10024);
    }

    /** Applies an up answer to the row of its topic. */
    public void updateListViewItem(BaseBean bean) {
        TopicActionBean.TopicActionData data = ((TopicActionBean) bean).getData();
        List<FeedsBean> feeds = mCallback.getFeeds();
        for (int i = 0; i < feeds.size(); i++) {
            if (data.getTopic_id().equals(feeds.get(i).getId())) {
                updateActionsToItem(i, (TopicActionBean) bean);
            }
        }
    }

    public void updateActionsToItem(int pos, TopicActionBean bean) {
        FeedsBean feed = mCallback.getFeeds().get(pos);
        feed.setGood_count(bean.getData().getGood_count());
        feed.setComment_count(bean.getData().getComment_count());
    }
}
