/*
 * Shows a user's replies in a pull-to-refresh list, fetched page by page through UserUgcDao with
 * request code 100, with this activity answering its callbacks. pageNum holds the next page to ask
 * for: pull-down sets it back to 1, each non-null response for code 100 raises it, and load-more
 * and load-more retry reuse it. After each such response the adapter's whole list is copied into
 * mUserReplyItemBeans, which the item click handler reads to choose which screen to open. Loading,
 * retry and empty views are handed to the list view together with the current pageNum.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsCommentsActivity;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.adapter.UserReplyListAdapter;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewFactory;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCommentActivity extends BaseActivity implements ResponseListener, PullToRefreshListener {
    public static final String TAG = "UserCommentActivity";
    protected View mLoadingView;
    protected View mRetryView;
    /**
     * Starts at 1, so the first load from onCreate replaces the adapter data rather than appending
     * to it.
     */
    protected int pageNum = 1;
    private PullToRefreshListView mPullToRefreshListView;
    private UserReplyListAdapter mUserReplyListAdapter;
    private String mUserId;
    private UserUgcDao mUserUgcDao;
    /**
     * Mirror of the adapter's items, rebuilt after every response with data; click positions index
     * into it.
     */
    private ArrayList<UserRelpyListBean.UserReplyItemBean> mUserReplyItemBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comments);
        // Both views are inflated once with no parent and reused for every request as placeholders
        // inside the list.
        mLoadingView = getLayoutInflater().inflate(R.layout.global_empty_loading, null);
        mRetryView = getLayoutInflater().inflate(R.layout.global_retry_loading, null);
        setActionBar();
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with "user_id"; it is sent as params[userid] in every page
        // request.
        mUserId = bundle.getString("user_id");
        // The count is fixed to "0", so no "(n)" suffix is shown in the title
        String totalNum = "0";
        String showTopicNum = (totalNum != null && "0".equals(totalNum)) ? ""
                : ("(" + totalNum + ")");
        setTitle(getString(R.string.my_reply) + showTopicNum);
        mUserUgcDao = new UserUgcDao(this);
        mUserUgcDao.setListener(this);
        initView();
        // Only this first request passes showLoading as true; refresh, load-more and retries pass
        // false.
        getList(1, true);
    }

    private void initView() {
        mUserReplyListAdapter = new UserReplyListAdapter(UserCommentActivity.this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pulling from the end is off; later pages come only through the load-more listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setAdapter(mUserReplyListAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新操作
                String label = DateUtils.formatDateTime(UserCommentActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset before the request so that onSuccess sees page 1 and replaces the list
                // instead of appending.
                UserCommentActivity.this.pageNum = 1;
                getList(pageNum, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mPullToRefreshListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上拉加载更多
                getList(pageNum, false);
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count header rows, so with one header a click at position 3 maps
                // to item 2; the size check ignores footer rows past the last item.
                int truePosition = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                if (truePosition < mUserReplyItemBeans.size()) {
                    onCommentClick(truePosition);
                }
            }
        });
    }

    private void onCommentClick(int position) {
        Bundle bundle = new Bundle();
        UserRelpyListBean.UserReplyItemBean itemBean = mUserReplyItemBeans.get(position);
        // Type "2" opens the news comments screen; any other type opens the second-level comment
        // list when the reply has a parent, else the topic detail when the post last id isn't "0",
        // else nothing.
        if (itemBean.getTopic_type().equals("2")) {
            Intent intent = new Intent(UserCommentActivity.this, NewsCommentsActivity.class);
            intent.putExtra("NewsId", itemBean.getTopic_id());
            intent.putExtra("NewsMode", 1);
            String lastId = itemBean.getId();
            // The id is sent with a leading "-", so "123" becomes "-123"; empty or already
            // prefixed ids pass unchanged.
            if (!TextUtils.isEmpty(lastId) && !lastId.startsWith("-")) {
                lastId = "-" + lastId;
            }
            intent.putExtra("LastId", lastId);
            ActivityUtils.startActivity(this, intent);
        } else {
            if (!itemBean.getParent_id().equals("0")) {
                bundle.putBoolean("openFromNotify", true);
                bundle.putString("comment_id", itemBean.getParent_id());
                bundle.putString("from_id", itemBean.getSort());
                ActivityUtils.startActivity(this, SecondCommentListActivity.class, bundle);
            } else if (!itemBean.getPost_last_id().equals("0")) {
                bundle.putString("mLastFloor", itemBean.getFloor());
                bundle.putString("topic_id", itemBean.getTopic_id());
                bundle.putString("from", "message");
                ActivityUtils.startActivity(UserCommentActivity.this, TopicDetailActivity.class, bundle);
            }
        }
    }


    private void getList(int page, boolean showLoading) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[userid]", mUserId);
        params.put("params[page]", page + "");
        params.put("api", "user.mypost");
        // 100 is the request code that onSuccess switches on.
        mUserUgcDao.getUserReplyList(100, page, params, showLoading);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // A null response only ends the refresh and restores the footer; the data and pageNum stay
        // as they were.
        if (baseBean == null) {
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.resetFooter();
            return;
        }
        switch (requestCode) {
            case 100:
                try {
                    mPullToRefreshListView.onRefreshComplete();
                    UserRelpyListBean myList = (UserRelpyListBean) baseBean;
                    if (myList == null || myList.getData() == null) {
                        mPullToRefreshListView.resetFooter();
                        return;
                    }
                    List<UserRelpyListBean.UserReplyItemBean> replies = myList.getData();
                    // pageNum is still the page just requested here, since it is raised only
                    // further down.
                    if (pageNum == 1) {
                        mUserReplyListAdapter.setDataList(replies);
                        mPullToRefreshListView.resetFooter();
                    } else {
                        if (replies.isEmpty()) {
                            // 加载更多已到最后
                            mPullToRefreshListView.showNoMoreFooter();
                        } else {
                            mUserReplyListAdapter.addDataList(replies);
                        }
                    }
                    // Raised even when a later page comes back empty: an empty page 3 shows the
                    // no-more footer and leaves pageNum at 4.
                    pageNum++;
                    mUserReplyItemBeans.clear();
                    mUserReplyItemBeans.addAll(mUserReplyListAdapter.getList());
                    // The empty view appears only when no page has given any items.
                    if (mUserReplyItemBeans.isEmpty()) {
                        mPullToRefreshListView.showEmptyView(EmptyViewFactory.createEmptyView(this,
                                R.drawable.empty_icon__2,
                                getString(R.string.my_comment_empty)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        mPullToRefreshListView.showLoadingView(mLoadingView, pageNum);
    }

    @Override
    public void onError(VolleyError exception, int requestCode) {
        // The activity is passed as the listener whose onRequestRetry and onRequestLoadMoreRetry
        // below send the request again.
        mPullToRefreshListView.showRetryView(mRetryView, this, pageNum);

    }

    @Override
    public void onRequestRetry() {
        // A full retry reloads page 1; a load-more retry resends pageNum as it stands, since a
        // failed request never reaches onSuccess to raise it.
        getList(1, false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        getList(pageNum, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button closes this screen.
                ActivityUtils.finishActivity(UserCommentActivity.this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
