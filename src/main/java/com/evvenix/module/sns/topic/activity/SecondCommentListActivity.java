/*
 * Lists every reply of one comment in pages, under a header row that shows the comment itself.
 * load sends a comment.replies request whose sort value is the cursor: "0" asks for the first
 * page, and later pages use the sort of the last reply kept. TopicDao answers through onSuccess or
 * onError. mReplies and the adapter grow together, so a long-pressed row position minus the header
 * count indexes mReplies, and that reply is reported.
 */
package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.SecondCommentHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.listener.CommentItemClickListener;
import com.evvenix.module.sns.topic.widget.LongClickLinkMovementMethod;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.facewidget.FaceTextParser;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All the replies of one comment (extra "comment_id"), paged, under the comment itself; a long
 * press on a reply reports it.
 */
public class SecondCommentListActivity extends BaseActivity implements TopicDao.TopicDaoCallback,
        CommentItemClickListener, PullToRefreshListener {

    /**
     * Sent as a string parameter; each page asks for up to 20 replies.
     */
    private static final String PAGE_SIZE = "20";

    private String mCommentId;
    /**
     * The cursor of the latest request, handed to the retry view when that request fails.
     */
    private String mLastSort = "0";
    private final List<CommentBean> mReplies = new ArrayList<CommentBean>();
    private ArrayAdapter<CharSequence> mAdapter;
    private PullToRefreshListView mListView;
    private TextView mPostView;
    private TopicDao mTopicDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptr_list_fragment);
        setActionBar();
        setTitle(R.string.replies);
        mCommentId = getIntent().getStringExtra("comment_id");
        mTopicDao = new TopicDao(this);
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh is turned off; new rows come only through the load-more listener below.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPostView = (TextView) getLayoutInflater().inflate(R.layout.topic_detail_2nd_comment_item, null);
        // Added as not selectable, yet it still shifts every row position by the header count.
        mListView.getRefreshableView().addHeaderView(mPostView, null, false);
        mAdapter = new ArrayAdapter<CharSequence>(this, R.layout.topic_detail_2nd_comment_item);
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header row, list position 3 is reply index 2.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                // 0 is passed as the parent position; the reply comes from mReplies, which stays
                // in step with the adapter.
                onSecondCommentLongClick(0, index, mReplies.get(index), view);
                return true;
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onRequestLoadMoreRetry();
            }
        });
        load("0");
    }

    private void load(String sort) {
        mLastSort = sort;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[commentId]", mCommentId);
        params.put("params[sort]", sort);
        params.put("params[pageSize]", PAGE_SIZE);
        mListView.showLoadingView(getLayoutInflater().inflate(R.layout.ptr_loading, null), sort);
        // Request id 0, since this screen has only one kind of request.
        mTopicDao.getCommentList(params, 0, false, this);
    }

    @Override
    public void onSuccess(long requestId, BaseBean bean) {
        mListView.hideEmptyView();
        CommentDetailDataBean.CommentDetailData data = ((CommentDetailDataBean) bean).getData();
        // The header is set again from every page's answer.
        mPostView.setText(FaceTextParser.getInstance().parseFace(this,
                data.getPost().getUser_name() + ": " + data.getPost().getContent()));
        // An empty page ends paging; on the first page, only the header remains.
        if (data.getComments().isEmpty()) {
            mListView.showNoMoreFooter();
            return;
        }
        for (CommentBean reply : data.getComments()) {
            mReplies.add(reply);
            mAdapter.add(FaceTextParser.getInstance().parseFace(this,
                    SecondCommentHelper.buildCommentText(this, reply, 0, mReplies.size() - 1, this, true)));
        }
        mListView.onLoadMoreComplete();
    }

    @Override
    public void onError(VolleyError error, long requestId) {
        // Shows a retry view with this activity as its listener and the sort of the failed
        // request.
        mListView.showRetryView(getLayoutInflater().inflate(R.layout.ptr_retry, null), this, mLastSort);
    }

    @Override
    public void onRequestRetry() {
        // Asks again for the first page, sort "0".
        load("0");
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // With no replies yet there is no sort to page from, so nothing is sent.
        if (!mReplies.isEmpty()) {
            load(mReplies.get(mReplies.size() - 1).getSort());
        }
    }

    @Override
    public void onCommentItemClick(int position) {
    }

    @Override
    public void onUserAvatarClick(CommentBean comment) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", comment.getUser_id());
        // Opens the user's page through the app's user router, with the user id in the bundle.
        AppManager.getInstance().getUserRouter().openUserPage(this, 1, bundle);
    }

    @Override
    public void onCommentItemLongClick(int position, CommentBean comment, View anchor) {
    }

    @Override
    public void onSecondCommentItemClick(int position, int replyIndex) {
    }

    @Override
    public void onSecondCommentLongClick(int position, int replyIndex, CommentBean reply, View anchor) {
        // Reported as type "2" (a comment), with no topic title and an image count of 0.
        TopicDetailActivity.report(this, null, "2", reply.getId(), reply.getUser_name(), reply.getContent(), 0);
    }
}
