/*
 * Shows one topic with its comments in a pull-to-refresh list. loadTopic requests the topic, and
 * its answer rebuilds the TopicContent header and then loads the first comment page, so each topic
 * load is followed by the comments. Later pages use the sort of the last shown comment as the
 * cursor and mOrder as the direction; mLastSort == "0" marks a first page. Both requests share one
 * TopicDao whose listener is this activity, and they are told apart by REQUEST_TOPIC and
 * REQUEST_COMMENTS. Long presses on the header, a comment or a reply open ReporterActivity, and
 * finish returns the caller's "pos".
 */
package com.evvenix.module.sns.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.adapter.FeedsCommentsAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentListBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.CommentItemClickListener;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.widget.TopicContent;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * A topic (extra "topic_id") headed by TopicContent, with its comments paged below
 * (FeedsCommentsAdapter); "mLastFloor" scrolls to that floor. A long press on the topic or a
 * comment reports it. Closing returns the caller's "pos" extra.
 */
public class TopicDetailActivity extends BaseActivity implements ResponseListener, TopicContentListener,
        CommentItemClickListener, PullToRefreshListener {

    /**
     * Request ids that route the shared listener's answers.
     */
    private static final int REQUEST_TOPIC = 1;
    private static final int REQUEST_COMMENTS = 2;

    private String mTopicId;
    /**
     * The floor to jump to after the first comment page; null means no jump.
     */
    private String mLastFloor;
    /** Comment order: "asc" oldest first, "desc" newest first. */
    private String mOrder = "asc";
    /**
     * The cursor of the last comments request: "0" means a first page that replaces the list, any
     * other value means a page that is appended.
     */
    private String mLastSort = "0";

    private PullToRefreshListView mListView;
    private FeedsCommentsAdapter mAdapter;
    private TopicContent mHeader;
    private TopicContentBean mTopic;
    private TopicDao mTopicDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptr_list_fragment);
        setActionBar();
        setTitle(R.string.topic_detail);
        mTopicId = getIntent().getStringExtra("topic_id");
        mLastFloor = getIntent().getStringExtra("mLastFloor");
        mTopicDao = new TopicDao(this);
        // Set before loadTopic so its answer reaches this activity through the dao's wrapper.
        mTopicDao.setListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView.setPullToRefreshListener(this);
        mAdapter = new FeedsCommentsAdapter(this, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads the topic, which in turn reloads the first comment page.
                loadTopic();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onRequestLoadMoreRetry();
            }
        });
        loadTopic();
    }

    private void loadTopic() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[topicId]", mTopicId);
        mTopicDao.getTopicDetail(params, REQUEST_TOPIC);
    }

    private void loadComments(String sort) {
        mLastSort = sort;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[topicId]", mTopicId);
        params.put("params[sort]", sort);
        params.put("params[order]", mOrder);
        mTopicDao.getTopicComments(params, REQUEST_COMMENTS);
    }

    @Override
    public void onStart(int requestId) {
        // The full loading view shows only before any topic is on screen; a refresh keeps the
        // current content.
        if (requestId == REQUEST_TOPIC && mTopic == null) {
            mListView.showLoadingView(LayoutInflater.from(this).inflate(R.layout.ptr_loading, null), "0");
        }
    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // Either kind of answer ends the refresh state and clears any empty or retry view.
        mListView.onRefreshComplete();
        mListView.hideEmptyView();
        if (requestId == REQUEST_TOPIC) {
            mTopic = (TopicContentBean) bean;
            if (mHeader != null) {
                // The old header is removed before the new one is added, so refreshes do not stack
                // headers.
                mListView.getRefreshableView().removeHeaderView(mHeader.getRootView());
            }
            // Built with the current order, so its order button matches mOrder.
            mHeader = new TopicContent(this, mTopic, this, null, mOrder);
            mHeader.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TopicContentBean.TopicContentData topic = mTopic.getData();
                    // Reported as type "3", with the count of the topic's images.
                    report("3", topic.getId(), topic.getUser_name(), topic.getContent(), topic.getImages().size());
                    return true;
                }
            });
            mListView.getRefreshableView().addHeaderView(mHeader.getRootView());
            // Every topic answer restarts the comments from the first page.
            loadComments("0");
        } else if (requestId == REQUEST_COMMENTS) {
            List<CommentBean> comments = ((CommentListBean) bean).getData();
            if ("0".equals(mLastSort)) {
                // Told before the adapter adds its blank row to the same list.
                boolean empty = comments.isEmpty();
                mAdapter.setDataList(comments);
                mListView.resetFooter();
                if (empty) {
                    mHeader.showCommentEmptyView(false);
                } else {
                    mHeader.hideCommentEmptyView();
                }
                // Only a first page is searched for mLastFloor.
                scrollToFloor(comments);
            } else if (comments.isEmpty()) {
                // An empty later page ends paging.
                mListView.showNoMoreFooter();
            } else {
                mAdapter.addDataList(comments);
                mListView.onLoadMoreComplete();
            }
        }
    }

    private void scrollToFloor(List<CommentBean> comments) {
        // A null mLastFloor skips the loop. If several comments match, the last selection wins.
        // Example: with the TopicContent header as the only header, a match at index 4 selects row
        // 5.
        for (int i = 0; mLastFloor != null && i < comments.size(); i++) {
            if (mLastFloor.equals(comments.get(i).getFloor())) {
                mListView.getRefreshableView().setSelection(i + mListView.getRefreshableView().getHeaderViewsCount());
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        mListView.onRefreshComplete();
        // A topic failure shows the full retry view only when no topic is shown yet, so a failed
        // refresh keeps the old topic. A comments failure passes no view, only the failed sort.
        if (requestId == REQUEST_TOPIC && mTopic == null) {
            mListView.showRetryView(LayoutInflater.from(this).inflate(R.layout.ptr_retry, null), this, "0");
        } else if (requestId == REQUEST_COMMENTS) {
            mListView.showRetryView(null, this, mLastSort);
        }
    }

    @Override
    public void onRequestRetry() {
        // Without a topic, the retry reloads the topic, which then loads the comments; otherwise
        // it reloads only the first comment page.
        if (mTopic == null) {
            loadTopic();
        } else {
            loadComments("0");
        }
    }

    /** The next page after the last comment shown. */
    @Override
    public void onRequestLoadMoreRetry() {
        List<CommentBean> shown = mAdapter.getList();
        // Requires a loaded header, at least one row, and a last row that is a real comment: the
        // adapter's blank placeholder row has no sort to page from.
        if (mHeader != null && !shown.isEmpty() && !shown.get(shown.size() - 1).isEmptyView()) {
            loadComments(shown.get(shown.size() - 1).getSort());
        }
    }

    private void report(String type, String targetId, String name, String content, int imageCount) {
        // Reads mTopic, so it works only once a topic has loaded; the header and the comment rows
        // exist only after that.
        report(this, mTopic.getData().getTitle(), type, targetId, name, content, imageCount);
    }

    /**
     * Opens the report screen for a topic ("3") or a comment ("2") of the topic with the title.
     */
    static void report(Activity activity, String title, String type, String targetId, String name, String content,
                       int imageCount) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("targetId", targetId);
        bundle.putString("report_title", title);
        bundle.putString("report_content", content);
        bundle.putString("report_name", name);
        bundle.putInt("imagesize", imageCount);
        ActivityUtils.startActivity(activity, ReporterActivity.class, bundle);
    }

    @Override
    public void onChangeListOrder() {
        // Flips between "asc" and "desc", updates the header button, and reloads from the first
        // page.
        mOrder = "asc".equals(mOrder) ? "desc" : "asc";
        mHeader.updateListOrderBtn(mOrder);
        loadComments("0");
    }

    /** A topic has no video: nothing to stop. */
    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onVideoInit(VideoBean video, String title) {
    }

    @Override
    public void onPlayClick(int position) {
    }

    /** Replying is not part of this screen: a tap on a comment does nothing. */
    @Override
    public void onCommentItemClick(int position) {
    }

    @Override
    public void onUserAvatarClick(CommentBean comment) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", comment.getUser_id());
        // Opens the commenter's page through the app's user router, with the user id in the
        // bundle.
        AppManager.getInstance().getUserRouter().openUserPage(this, 1, bundle);
    }

    @Override
    public void onCommentItemLongClick(int position, CommentBean comment, View anchor) {
        // Comment reports carry the comment's image count; reply reports below send 0.
        report("2", comment.getId(), comment.getUser_name(), comment.getContent(), comment.getImages().size());
    }

    @Override
    public void onSecondCommentItemClick(int position, int replyIndex) {
    }

    @Override
    public void onSecondCommentLongClick(int position, int replyIndex, CommentBean reply, View anchor) {
        // A reply is reported as type "2", the same as a comment.
        report("2", reply.getId(), reply.getUser_name(), reply.getContent(), 0);
    }

    @Override
    public void finish() {
        // Every close returns RESULT_OK with the caller's "pos" extra (0 when absent), the value
        // FeedsListHelper puts in when it opens this screen.
        setResult(RESULT_OK, new Intent().putExtra("pos", getIntent().getIntExtra("pos", 0)));
        super.finish();
    }
}
