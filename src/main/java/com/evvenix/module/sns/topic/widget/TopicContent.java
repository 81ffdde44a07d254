/*
 * Builds and drives the header view of a topic detail screen. The constructor stores the activity,
 * content bean, listener and share manager in inherited fields, then calls init. init inflates the
 * header layout, fills the author, time, server and counters from the bean's data, sets the
 * comment-order icon and routes clicks to this object. The screen later calls the public methods
 * to refresh counters, switch between the comments bar and the empty placeholder, and change the
 * order icon. Clicks open the author's page or ask the listener to flip the comment order, and
 * onJsImageClick opens an image pager at the tapped image.
 */
package com.evvenix.module.sns.topic.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.core.AppManager;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.frame.AvatarFrameLoader;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.share.ShareManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.ui.AvatarLoadingListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicContent extends ContentDetail implements View.OnClickListener {

    private ImageView mListOrder;

    private TextView mUp;
    private TextView mComments;

    private RelativeLayout mCommentsBar;

    /**
     * The fields are set before init runs because init reads the bean and the activity; order is
     * the starting comment sort, passed on to the order icon.
     */
    public TopicContent(BaseActivity activity, TopicContentBean topicContentBean, TopicContentListener topicContentListener, ShareManager shareManager, String order) {
        this.mActivity = activity;
        this.mTopicContentBean = topicContentBean;
        this.mTopicContentListener = topicContentListener;
        this.mShareManager = shareManager;
        init(order);
    }

    protected void init(String order) {
        // With a null bean or null data nothing is inflated and no view field is assigned, so the
        // other methods here depend on init having found data.
        if (mTopicContentBean != null && mTopicContentBean.getData() != null) {
            mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.topic_detail_header,
                    null);
            mCommentEmptyLayout = (LinearLayout) mRootView
                    .findViewById(R.id.comments_empty_layout);
            mVideoSrc = (TextView) mRootView.findViewById(R.id.topic_video_src);

            CircleImageView userAvatar = (CircleImageView) mRootView
                    .findViewById(R.id.user_avatar);
            ImageView userAvatarFrame = (ImageView) mRootView.findViewById(R.id.avatar_frame);
            TextView userName = (TextView) mRootView.findViewById(R.id.user_name);
            TextView time = (TextView) mRootView.findViewById(R.id.time);
            TextView serverName = (TextView) mRootView.findViewById(R.id.server_name);
            ImageView gender = (ImageView) mRootView.findViewById(R.id.gender);
            mUp = (TextView) mRootView.findViewById(R.id.topic_up);
            mComments = (TextView) mRootView.findViewById(R.id.topic_comment);
            mCommentsBar = (RelativeLayout) mRootView.findViewById(R.id.commentsBar);
            mListOrder = (ImageView) mRootView.findViewById(R.id.comments_order);
            View imgTopIcon = mRootView.findViewById(R.id.top_icon);
            // The top marker in this header layout is always hidden.
            imgTopIcon.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(mTopicContentBean.getData().getAvatar_url(), userAvatar, DisplayOptions.AVATAR_OPTIONS, new AvatarLoadingListener());
            AvatarFrameLoader.getInstance().loadFrame(mActivity, mTopicContentBean.getData().getUserLogoFrameId(), userAvatarFrame);
            userName.setText(mTopicContentBean.getData().getUser_name());
            serverName.setText(mTopicContentBean.getData().getService_area_name());
            time.setText(DateUtils2.formatTime(mTopicContentBean.getData().getPublish_time()));

            // Each counter is shown as its localized label, a space and the raw count from the
            // bean, e.g. the support label followed by " 12".
            mUp.setText(mActivity.getString(R.string.support) + " " + mTopicContentBean.getData().getGood_count());
            mComments.setText(mActivity.getString(R.string.comments) + " " + mTopicContentBean.getData().getComment_count());

            updateListOrderBtn(order);

            // Only "2" selects the girl icon; "1", null and every other value select the boy icon.
            if ("1".equals(mTopicContentBean.getData().getGender())) {
                gender.setImageResource(R.drawable.avatar_boy);
            } else if ("2".equalsIgnoreCase(mTopicContentBean.getData().getGender())) {
                gender.setImageResource(R.drawable.avatar_girl);
            } else {
                gender.setImageResource(R.drawable.avatar_boy);
            }

            // Only these three views are wired, and onClick tells them apart by view id.
            userAvatar.setOnClickListener(this);
            userName.setOnClickListener(this);
            mListOrder.setOnClickListener(this);

            addAipaiTag();
            initWebView();
        }
    }

    /**
     * Shows the placeholder and hides the bar when there is no topic or the parsed comment count
     * is zero or less, e.g. a count of "0". A null or non-numeric count, or missing data, throws
     * inside the try and is only printed, leaving both views as they were. With a topic and a
     * positive count nothing changes, so hideCommentEmptyView is the only way back to the bar.
     */
    public void showCommentEmptyView(boolean hasTopic) {
        try {
            int commentCount = Integer.parseInt(mTopicContentBean.getData().getComment_count());
            if (!hasTopic || commentCount <= 0) {
                mCommentsBar.setVisibility(View.GONE);
                mCommentEmptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideCommentEmptyView() {
        mCommentsBar.setVisibility(View.VISIBLE);
        mCommentEmptyLayout.setVisibility(View.GONE);
    }


    /**
     * Only the exact string "asc" selects the oldest-first icon; "desc", null and any other value
     * select the newest-first icon.
     */
    public void updateListOrderBtn(String order) {
        if ("asc".equals(order)) {
            mListOrder.setImageResource(R.drawable.feed_comments_oldest);
        } else {
            mListOrder.setImageResource(R.drawable.feed_comments_newest);
        }
    }

    /**
     * Overwrites both counters with values from a fresh action response, in the same
     * label-space-count form that init uses.
     */
    public void updateToolBar(TopicActionBean actionBean) {
        mUp.setText(mActivity.getString(R.string.support) + " " + actionBean.getData().getGood_count());
        mComments.setText(mActivity.getString(R.string.comments) + " " + actionBean.getData().getComment_count());
    }

    /**
     * Sets the support counter to the given total; nothing is added here, so the caller passes the
     * already increased value.
     */
    public void upCountPlus(int count) {
        mUp.setText(mActivity.getString(R.string.support) + " " + count);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and the name both open the author's page, passing the author's id under
        // "user_id".
        if (id == R.id.user_name || id == R.id.user_avatar) {
            Bundle args = new Bundle();
            args.putString("user_id", mTopicContentBean.getData().getUser_id());
            AppManager.getInstance().getUserRouter().openUserPage(mActivity, 1, args);
        } else if (id == R.id.comments_order) {
            // The analytics event is sent on every tap, whatever the current order; the reordering
            // itself is left to the listener, and with no listener only the event is recorded.
            MobclickAgent.onEvent(mActivity, "topic_desc_order");
            if (mTopicContentListener != null) {
                mTopicContentListener.onChangeListOrder();
            }
        }
    }

    @Override
    protected void onJsImageClick(String url) {
        ArrayList<FeedsBean.FeedsImageBean> imgs = mTopicContentBean.getData().getImages();
        if (url != null && imgs != null && !imgs.isEmpty()) {
            ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();
            int pos = -1;
            // The full URL list is rebuilt in bean order while looking for the tapped URL; the
            // loop does not stop at a match, so with duplicate URLs the last one wins, e.g. images
            // a, b, a tapped at a gives position 2.
            for (int i = 0; i < imgs.size(); i++) {
                UrlsBean u = new UrlsBean();
                u.setUrl(imgs.get(i).getUrl());
                urls.add(u);
                if (url.equals(imgs.get(i).getUrl())) {
                    pos = i;
                }
            }
            // A URL that is not among the topic's images leaves pos at -1, and the pager is not
            // opened.
            if (pos != -1) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_urls", urls);
                bundle.putInt("key_current_pos", pos);
                ActivityUtils.startActivity(mActivity, ImagePagerActivity.class, bundle);
            }
        }
    }

}
