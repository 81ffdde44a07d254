/*
 * Lists a user's topics page by page in a pull-to-refresh list. onViewCreated builds a UserUgcDao
 * with this fragment as listener, sets a UserFavListAdapter and loads page 1. Each load records
 * its page in mPage first, and the answer handlers read mPage to choose between replacing the list
 * (page 1), showing the no-more footer (an empty later page) or appending. Pulling down reloads
 * page 1 and pulling up asks for mPage + 1; the two retry hooks reload page 1 or the failed page.
 */
package com.evvenix.module.sns.topic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.adapter.UserFavListAdapter;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.UserTopicListBean;
import com.evvenix.module.sns.topic.listener.OnTopicItemClickListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewFactory;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.HashMap;
import java.util.List;

/**
 * A user's topics a page at a time (arguments "user_id" and "type": "fav" the topics they keep,
 * "my_topic" or "other_topic" the topics they wrote); a tap opens the topic. Its requests go under
 * TAG, which UserTopicActivity cancels when it closes.
 */
public class UserFavFragment extends AbstractListFragment<UserTopicListBean> implements ResponseListener,
        PullToRefreshListener, OnTopicItemClickListener {

    public static final String TAG = "UserTopicFragment";
    private UserFavListAdapter mAdapter;
    private UserUgcDao mDao;
    private UserTopicListBean mList;
    /**
     * Set by load before each request, so the handlers treat it as the page of the latest request.
     */
    private int mPage = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDao = new UserUgcDao(getActivity());
        mDao.setListener(this);
        buildListAdapter();
        load(1);
    }

    private void load(int page) {
        mPage = page;
        HashMap<String, String> params = new HashMap<String, String>();
        // getArguments() is read without a check, so the fragment must be created with a Bundle
        // holding "user_id" and "type".
        params.put("params[userid]", getArguments().getString("user_id"));
        params.put("params[type]", getArguments().getString("type"));
        params.put("params[page]", String.valueOf(page));
        // Requests are tagged with TAG so the host can cancel them as a group.
        mDao.getUserTopicList(100, params, TAG);
    }

    @Override
    public UserTopicListBean getList() {
        return mList;
    }

    @Override
    protected void buildListAdapter() {
        mAdapter = new UserFavListAdapter(getActivity(), this);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadNewMsg() {
        load(1);
    }

    @Override
    protected void loadOldMsg() {
        // Example: after pages 1 and 2 have loaded, mPage is 2 and this asks for page 3; if page 3
        // fails, onRequestLoadMoreRetry asks for 3 again, because load has already set mPage to 3.
        load(mPage + 1);
    }

    @Override
    protected void listViewItemClick(AdapterView<?> parent, View view, int index, long id) {
        onTopicItemClick(index);
    }

    @Override
    public void onTopicItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mAdapter.getItem(position).getId());
        ActivityUtils.startActivity(getActivity(), TopicDetailActivity.class, bundle);
    }

    @Override
    public void onStart(int requestCode) {
        mPullRefreshListView.showLoadingView(mLoadingView, mPage);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        if (!isAdded()) {
            return;
        }
        mPullRefreshListView.onRefreshComplete();
        // A null answer or null data is treated as a failure and shows the retry view; an empty
        // list is a real answer.
        List<TopicBean> topics = result == null ? null : ((UserTopicListBean) result).getData();
        if (topics == null) {
            mPullRefreshListView.showRetryView(mRetryView, this, mPage);
            return;
        }
        if (mPage == 1) {
            // Only a page-1 answer is kept as mList, which getList returns; later pages are
            // appended to the adapter's own list instead.
            mList = (UserTopicListBean) result;
            mAdapter.setDataList(topics);
            mPullRefreshListView.hideEmptyView();
            mPullRefreshListView.resetFooter();
        } else if (topics.isEmpty()) {
            mPullRefreshListView.showNoMoreFooter();
        } else {
            mAdapter.getList().addAll(topics);
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onLoadMoreComplete();
        }
        // Checked after every branch. A page 1 with zero topics leaves the count at 0 and shows
        // the empty view, while an empty page 3 after 40 rows keeps the rows and shows only the
        // no-more footer.
        if (mAdapter.getCount() == 0) {
            mPullRefreshListView.showEmptyView(EmptyViewFactory.createEmptyView(getActivity(),
                    R.drawable.empty_icon__2, getString(R.string.user_topic_empty)));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (!isAdded()) {
            return;
        }
        mPullRefreshListView.onRefreshComplete();
        // mPage is still the page of the failed request, so the retry view is shown for that page.
        mPullRefreshListView.showRetryView(mRetryView, this, mPage);
    }

    @Override
    public void onRequestRetry() {
        load(1);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        load(mPage);
    }
}
