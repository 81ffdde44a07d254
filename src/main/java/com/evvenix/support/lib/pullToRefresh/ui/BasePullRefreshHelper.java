package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ListBean;
import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

/**
 * Wires a PullToRefreshListView outside a fragment: a pull down calls onRefresh, the last row
 * onLoadMore (once a list is loaded), a row click onItemClick; it makes the default hint views.
 */
public abstract class BasePullRefreshHelper {

    private final Context mContext;
    private View mRefreshHint;
    private View mLoadErrorHint;

    public BasePullRefreshHelper(Context context, PullToRefreshListView refreshListView) {
        mContext = context;
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (getListBean() != null) {
                    onLoadMore();
                }
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BasePullRefreshHelper.this.onItemClick(parent, view, position, id);
            }
        });
    }

    /** The rows loaded so far, or null before the first page. */
    public abstract ListBean getListBean();

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /** The hint shown while the first page loads. */
    public View getRefreshHint() {
        if (mRefreshHint == null) {
            mRefreshHint = LayoutInflater.from(mContext).inflate(R.layout.ptr_loading, null);
        }
        return mRefreshHint;
    }

    /** The hint shown when the first page failed. */
    public View getLoadErrorHint() {
        if (mLoadErrorHint == null) {
            mLoadErrorHint = LayoutInflater.from(mContext).inflate(R.layout.ptr_retry, null);
        }
        return mLoadErrorHint;
    }
}
