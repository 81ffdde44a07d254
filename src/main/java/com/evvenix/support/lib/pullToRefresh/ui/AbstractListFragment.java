package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ListBean;
import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;

/**
 * A fragment with one paged PullToRefreshListView: a pull down calls loadNewMsg, reaching the last
 * row loadOldMsg, a row click listViewItemClick with the data index. A subclass with its own layout
 * passes it to buildLayout, with the list at the id pull_refresh_list.
 */
public abstract class AbstractListFragment<T extends ListBean> extends BaseFragment {

    protected PullToRefreshListView mPullRefreshListView;
    /** Shown while the first page loads; buildLayout sets a default. */
    protected View mLoadingView;
    /** Shown when the first page failed; buildLayout sets a default. */
    protected View mRetryView;
    /** The paging cursor; "0" is the first page. */
    protected String mLastId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list_fragment, container, false);
        buildLayout(view);
        initTitle(view);
        return view;
    }

    /** Finds the list in view, makes the default hints and wires the list to this fragment. */
    protected void buildLayout(View view) {
        mView = view;
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        if (mLoadingView == null) {
            mLoadingView = inflater.inflate(R.layout.ptr_loading, null);
        }
        if (mRetryView == null) {
            mRetryView = inflater.inflate(R.layout.ptr_retry, null);
        }
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOldMsg();
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ListView list = getListView();
                int index = position - list.getHeaderViewsCount();
                int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
                if (index >= 0 && index < rows) {
                    listViewItemClick(parent, row, index, id);
                }
            }
        });
    }

    /** Sets up a title inside the layout; the default does nothing. */
    protected void initTitle(View view) {
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /** The rows loaded so far, or null before the first page. */
    public abstract T getList();

    protected abstract void buildListAdapter();

    protected abstract void loadNewMsg();

    protected abstract void loadOldMsg();

    /** A tap on the row at index in the data (header rows not counted). */
    protected abstract void listViewItemClick(AdapterView<?> parent, View view, int index, long id);
}
