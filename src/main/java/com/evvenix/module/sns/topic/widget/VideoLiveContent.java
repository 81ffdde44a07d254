/*
 * Builds the header of a live video room screen: a video area with a cover and a play button, an
 * anchor row with follow and reminder switches, a hot-comments title and an empty-video layout.
 * The constructor creates the click and response listeners, gives the response listener to a
 * RoomDao and inflates the views. After setRoomDetailData receives a room, it asks the server for
 * the user's follow and reminder state and fills the anchor row. For a live room it also prepares
 * a VideoBean and hands it to the TopicContentListener for playback. The follow and reminder flags
 * are kept in this object, flipped on tap, sent to the server and replaced when the state query
 * answers.
 */
package com.evvenix.module.sns.topic.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.core.AppManager;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.RoomDao;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.FocusedRoomInfoBean;
import com.evvenix.module.sns.topic.bean.VideoRoomInfoBean;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoLiveContent extends ContentDetail {

    private FrameLayout mVideoContainer;
    private ImageView mVideoCoverIv;
    private TextView mFocusTv;
    private ImageView mRemindIv;
    private ImageView mAnchorIv;
    private TextView mAnchorNameTv;
    private ImageView mVideoPlayIv;
    private LinearLayout mHotCommentsTitle;
    private RelativeLayout mVideoEmptyLayout;

    /**
     * The flags start false, are flipped by taps and are replaced by the state query's answer;
     * setRoomState draws them.
     */
    private boolean mIsFocused;
    private boolean mIsRemind;
    /**
     * Set by setRoomDetailData; mRoomId is copied from it, and each RoomDao call here is sent only
     * when that id is non-empty.
     */
    private VideoRoomInfoBean mRoomDetail;
    private String mRoomId;

    private View.OnClickListener mClickListener;
    private ResponseListener mRequestListener;

    private RoomDao mRoomDao;
    /**
     * Request codes given to RoomDao and handed back in the response callbacks, where onSuccess
     * tells the answers apart by them.
     */
    private final int ISFOCUS_REQUEST = 2001;
    private final int FOCUS_REQUEST = 2002;
    private final int REMIND_REQUEST = 2003;

    /**
     * Passed as the request tag to every RoomDao call and used as the log tag.
     */
    private String TAG = "VideoLiveContent";

    public VideoLiveContent(BaseActivity context, TopicContentListener topicDetailListener) {
        mActivity = context;
        mTopicContentListener = topicDetailListener;
        // createListener must run before setListener and initView, which take mRequestListener and
        // mClickListener; in the other order they would receive null.
        createListener();
        mRoomDao = new RoomDao();
        mRoomDao.setListener(mRequestListener);
        initView();
    }

    private void initView() {
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.content_video_live, null);
        mVideoContainer = (FrameLayout) mRootView.findViewById(R.id.video_container);
        mVideoCoverIv = (ImageView) mRootView.findViewById(R.id.video_live_cover);
        mFocusTv = (TextView) mRootView.findViewById(R.id.anchor_attention);
        mRemindIv = (ImageView) mRootView.findViewById(R.id.anchor_remind);
        mAnchorIv = (ImageView) mRootView.findViewById(R.id.anchor_avater);
        mAnchorNameTv = (TextView) mRootView.findViewById(R.id.anchor_name);
        mVideoPlayIv = (ImageView) mRootView.findViewById(R.id.video_live_play);
        mHotCommentsTitle = (LinearLayout) mRootView.findViewById(R.id.hot_comment_title);
        mVideoEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.video_none_layout);
        RelativeLayout anchorInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.anchor_info_layout);

        mFocusTv.setOnClickListener(mClickListener);
        mRemindIv.setOnClickListener(mClickListener);
        mVideoPlayIv.setOnClickListener(mClickListener);
        anchorInfoLayout.setOnClickListener(mClickListener);

        // Both flags are still false here, so both switches are drawn in their off state.
        setRoomState();
    }

    private void setAnchorInfo() {
        // Nothing is drawn until room detail has been set.
        if (mRoomDetail != null) {
            mAnchorNameTv.setText(mRoomDetail.getAnchor());
            ImageLoader.getInstance().displayImage(mRoomDetail.getSource_anchor_head_cover(), mAnchorIv, DisplayOptions.AVATAR_OPTIONS);
        }
    }

    private void setRoomState() {
        if (mIsFocused) {
            mFocusTv.setBackgroundResource(R.drawable.bg_video_live_attentio_on);
            mFocusTv.setText(mActivity.getResources().getString(R.string.room_focused));
        } else {
            mFocusTv.setBackgroundResource(R.drawable.bg_video_live_attentio_off);
            mFocusTv.setText(mActivity.getResources().getString(R.string.attention));
        }
        if (mIsRemind) {
            mRemindIv.setImageResource(R.drawable.remind_switch_on);
        } else {
            mRemindIv.setImageResource(R.drawable.remind_switch_off);
        }
    }

    private void getIsFocusData() {
        // The query is sent only for a logged-in user with a non-empty token and a known room id;
        // otherwise the switches keep their current state. The answer arrives in
        // mRequestListener.onSuccess under ISFOCUS_REQUEST.
        if (AppManager.getInstance().getUserManager().isLogin()) {
            String token = AppManager.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                mRoomDao.queryFocusState(ISFOCUS_REQUEST, TAG, mRoomId, token, false);
            }
        }
    }

    private void setFocusRoom() {
        if (AppManager.getInstance().getUserManager().isLogin()) {
            String token = AppManager.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                // The click has already flipped the flag, so this sends the new value: "1" to
                // follow, "0" to stop.
                String isFocus = mIsFocused ? "1" : "0";
                mRoomDao.updateFocus(FOCUS_REQUEST, TAG, mRoomId, token, isFocus, false);
            }
        }
    }

    private void setRoomRemind() {
        if (AppManager.getInstance().getUserManager().isLogin()) {
            String token = AppManager.getInstance().getUserManager().getToken();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mRoomId)) {
                // Sends the already flipped reminder flag as "1" or "0", under the same login,
                // token and room id conditions as the follow request.
                String isRemind = mIsRemind ? "1" : "0";
                mRoomDao.updateRemind(FOCUS_REQUEST, TAG, mRoomId, token, isRemind, false);
            }
        }
    }

    /**
     * A null bean is stored but nothing else happens. Otherwise mRoomId is set first because the
     * state query reads it; the query answers later, while the anchor row and the video are set up
     * at once.
     */
    public void setRoomDetailData(VideoRoomInfoBean roomDetailBean) {
        mRoomDetail = roomDetailBean;
        if (mRoomDetail != null) {
            mRoomId = mRoomDetail.getRoom_id();
            getIsFocusData();
            setAnchorInfo();
            initVideo();
        }

    }

    public void updateHotCommentsTitle() {
        mHotCommentsTitle.setVisibility(View.VISIBLE);
    }

    public FrameLayout getVideoContentView() {
        return mVideoContainer;
    }

    public void showVideoView() {
        // Hiding the cover and the play button uncovers the video area; hideVideoView brings both
        // back.
        mVideoCoverIv.setVisibility(View.GONE);
        mVideoPlayIv.setVisibility(View.GONE);
    }

    public void hideVideoView() {
        mVideoCoverIv.setVisibility(View.VISIBLE);
        mVideoPlayIv.setVisibility(View.VISIBLE);
    }

    public void showVideoAbove() {
        try {
            // Shows children 1 to 3 of the root and leaves child 0 alone. getChildAt returns null
            // for an index that is out of range, so a root with fewer children throws here; the
            // catch prints it, and any children already changed stay changed.
            View child = mRootView.getChildAt(1);
            child.setVisibility(View.VISIBLE);
            child = mRootView.getChildAt(2);
            child.setVisibility(View.VISIBLE);
            child = mRootView.getChildAt(3);
            child.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideVideoAbove() {
        try {
            // Hides the same three children as showVideoAbove, in the same order and with the same
            // handling of a missing child.
            View child = mRootView.getChildAt(1);
            child.setVisibility(View.GONE);
            child = mRootView.getChildAt(2);
            child.setVisibility(View.GONE);
            child = mRootView.getChildAt(3);
            child.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVideo() {
        // A null room or a live status of "0" shows the empty-video layout and returns, so no
        // cover, video data or listener call follows.
        if (mRoomDetail == null || "0".equals(mRoomDetail.getLive_status())) {
            mVideoEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The cover and play button are shown and the listener is told a video ended before new
        // video data is prepared.
        hideVideoView();
        if (mTopicContentListener != null) {
            mTopicContentListener.onVideoEnd();
        }
        ImageLoader.getInstance().displayImage(mRoomDetail.getRoom_cover(), mVideoCoverIv, DisplayOptions.COVER_OPTIONS);
        // The check is on live_url and on hls_url, which the player gets both as the source and as
        // the SD URL; without either the retry toast is shown.
        if (mTopicContentListener != null && !TextUtils.isEmpty(mRoomDetail.getLive_url())
                && !TextUtils.isEmpty(mRoomDetail.getHls_url())) {
            UrlsBean urlsBean = new UrlsBean();
            urlsBean.setSd(mRoomDetail.getHls_url());

            // The bean is kept in the inherited mVideoBean field, marked live with "1", and passed
            // to the listener with the room title.
            mVideoBean = new VideoBean();
            mVideoBean.setSource_url(mRoomDetail.getHls_url());
            mVideoBean.setIs_live("1");
            mVideoBean.setVideo_urls(urlsBean);
            mTopicContentListener.onVideoInit(mVideoBean, mRoomDetail.getTitle());
        } else {
            ToastUtils.showToast(mActivity, "直播正在传送中，请稍候重试");
        }
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.anchor_attention) {
                    // While logged out, the follow and reminder taps go to the user router
                    // instead. When logged in, the flag is flipped and drawn at once, then sent,
                    // without waiting for the server's answer.
                    if (!AppManager.getInstance().getUserManager().isLogin()) {
                        AppManager.getInstance().getUserRouter().openUserPage(mActivity, 0, null, 101);
                    } else {
                        mIsFocused = !mIsFocused;
                        setRoomState();
                        setFocusRoom();
                    }
                } else if (v.getId() == R.id.anchor_remind) {
                    if (!AppManager.getInstance().getUserManager().isLogin()) {
                        AppManager.getInstance().getUserRouter().openUserPage(mActivity, 0, null, 101);
                    } else {
                        mIsRemind = !mIsRemind;
                        setRoomState();
                        setRoomRemind();
                    }
                } else if (v.getId() == R.id.anchor_info_layout) {
                    // Opens a user page for the room with mRoomId under "room_id"; the id is still
                    // null if no room detail has arrived yet.
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", mRoomId);
                    Log.v(TAG, "roomId:" + mRoomId);
                    AppManager.getInstance().getUserRouter().openUserPage(mActivity, 5, bundle);
                } else if (v.getId() == R.id.video_live_play) {
                    // The play tap is passed straight to the listener, which handles playback.
                    mTopicContentListener.onPlayClick(0);
                }
            }
        };
        mRequestListener = new ResponseListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean baseBean) {
                // Only ISFOCUS_REQUEST answers are acted on; answers to the follow and reminder
                // updates fall through and change nothing.
                switch (requestCode) {
                    case ISFOCUS_REQUEST:
                        if (baseBean != null) {
                            // The answer for this code is cast to FocusedRoomBean. "1" means on
                            // and any other value, including null, means off, e.g. is_focus "1"
                            // with is_remind "0" gives follow on and reminder off.
                            FocusedRoomBean focusBean = (FocusedRoomBean) baseBean;
                            FocusedRoomInfoBean data = focusBean.getData();
                            if (data != null) {
                                mIsFocused = "1".equals(data.getIs_focus());
                                mIsRemind = "1".equals(data.getIs_remind());
                                setRoomState();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        };
    }
}
