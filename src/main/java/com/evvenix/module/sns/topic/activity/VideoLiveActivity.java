package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.topic.RoomDao;
import com.evvenix.module.sns.topic.bean.VideoRoomBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.widget.VideoLiveContent;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * A live room (extra "room_id"; without one, the signed-in user's own room) shown by
 * VideoLiveContent; play hands the stream to the device's player.
 */
public class VideoLiveActivity extends BaseActivity implements TopicContentListener, ResponseListener {

    private static final int REQUEST_LOGIN = 101;

    private VideoLiveContent mContent;
    private VideoBean mVideo;
    private RoomDao mRoomDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        mContent = new VideoLiveContent(this, this);
        setContentView(mContent.getRootView());
        mRoomDao = new RoomDao();
        mRoomDao.setListener(this);
        load();
    }

    private void load() {
        mRoomDao.getRoomDetail(1, "VideoLiveActivity", getIntent().getStringExtra("room_id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            load();
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        VideoRoomBean room = (VideoRoomBean) bean;
        setTitle(room.getData().getTitle());
        mContent.setRoomDetailData(room.getData());
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        mContent.setRoomDetailData(null);
    }

    @Override
    public void onChangeListOrder() {
    }

    @Override
    public void onVideoEnd() {
        mVideo = null;
    }

    @Override
    public void onVideoInit(VideoBean video, String title) {
        mVideo = video;
    }

    @Override
    public void onPlayClick(int position) {
        if (mVideo != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVideo.getSource_url())));
        }
    }
}
