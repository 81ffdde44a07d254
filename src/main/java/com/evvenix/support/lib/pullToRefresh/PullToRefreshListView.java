package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.corelib.R;

/**
 * A ListView that refreshes on a pull down from the top and asks for more rows when its last row
 * comes into view. Its first header row is the refresh header, its footer row shows loading more,
 * no more or tap to retry; while it has no rows a hint (loading, retry, empty) takes its place.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private static final int FOOTER_IDLE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_RETRY = 3;

    private final ListView mListView;
    /** Holds the hint view: the ListView's empty view. */
    private final FrameLayout mHintSlot;
    private final View mFooterProgress;
    private final TextView mFooterText;
    private int mFooterState;
    private boolean mHintIsEmptyView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private PullToRefreshListener mPullToRefreshListener;
    /** The item count when more rows were last asked for: each end of the list asks once. */
    private int mLoadMoreCount = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        mListView.addHeaderView(mHeader, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.ptr_footer, mListView, false);
        mFooterProgress = footer.findViewById(R.id.ptr_footer_progress);
        mFooterText = (TextView) footer.findViewById(R.id.ptr_footer_text);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooterState == FOOTER_RETRY && mPullToRefreshListener != null) {
                    showLoadingFooter();
                    mPullToRefreshListener.onRequestLoadMoreRetry();
                }
            }
        });
        mListView.addFooterView(footer, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                checkLoadMore(first + visible - 1, total);
            }
        });
        mHintSlot = new FrameLayout(context);
        mHintSlot.setVisibility(View.GONE);
        addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHintSlot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFooter(FOOTER_IDLE);
    }

    @Override
    public ListView getRefreshableView() {
        return mListView;
    }

    @Override
    protected boolean isReadyForPull() {
        if (mListView.getVisibility() != View.VISIBLE) {
            // Over the empty hint a pull refreshes as over the list; over loading or retry it doesn't.
            return mHintIsEmptyView && mHintSlot.getVisibility() == View.VISIBLE;
        }
        View first = mListView.getChildAt(0);
        return first == null || (mListView.getFirstVisiblePosition() == 0
                && first.getTop() >= mListView.getPaddingTop());
    }

    /** With doScroll the list first jumps to its top. */
    @Override
    public void setRefreshing(boolean doScroll) {
        if (doScroll && !isRefreshing()) {
            mListView.setSelection(0);
        }
        super.setRefreshing(doScroll);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /** Row clicks, with the ListView's own positions (header rows counted). */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Called when the last row comes into view, unless the footer shows no more or retry; without
     * one, onPullUpToRefresh is called instead.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Told when the user taps a retry hint or the retry footer. */
    public void setPullToRefreshListener(PullToRefreshListener listener) {
        mPullToRefreshListener = listener;
    }

    /**
     * Shows loadingView in place of the empty list for the first page (lastId null, "" or "0"),
     * else the loading footer.
     */
    public void showLoadingView(View loadingView, String lastId) {
        if (isFirstPage(lastId)) {
            showHint(loadingView, false);
        } else {
            showLoadingFooter();
        }
    }

    /** As above; page 1 (or less) is the first page. */
    public void showLoadingView(View loadingView, int page) {
        showLoadingView(loadingView, page <= 1 ? "0" : String.valueOf(page));
    }

    /**
     * For the first page shows retryView in place of the empty list (a tap calls onRequestRetry),
     * else the retry footer (a tap calls onRequestLoadMoreRetry). A non-null listener replaces the
     * one set before.
     */
    public void showRetryView(View retryView, PullToRefreshListener listener, String lastId) {
        if (listener != null) {
            mPullToRefreshListener = listener;
        }
        if (!isFirstPage(lastId)) {
            setFooter(FOOTER_RETRY);
            return;
        }
        if (retryView != null) {
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPullToRefreshListener != null) {
                        mPullToRefreshListener.onRequestRetry();
                    }
                }
            });
        }
        showHint(retryView, false);
    }

    /** As above; page 1 (or less) is the first page. */
    public void showRetryView(View retryView, PullToRefreshListener listener, int page) {
        showRetryView(retryView, listener, page <= 1 ? "0" : String.valueOf(page));
    }

    /** Shows emptyView in place of the list whenever the list has no rows. */
    public void showEmptyView(View emptyView) {
        showHint(emptyView, true);
    }

    /**
     * Removes a loading or retry hint from the place of the empty list. A view given to
     * showEmptyView stays, as it tells that the list is empty.
     */
    public void hideEmptyView() {
        if (!mHintIsEmptyView) {
            mHintSlot.removeAllViews();
            mListView.setEmptyView(null);
            mHintSlot.setVisibility(View.GONE);
        }
    }

    private void showHint(View hint, boolean isEmptyView) {
        mHintIsEmptyView = isEmptyView;
        mHintSlot.removeAllViews();
        if (hint != null) {
            if (hint.getParent() instanceof ViewGroup) {
                ((ViewGroup) hint.getParent()).removeView(hint);
            }
            mHintSlot.addView(hint, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mListView.setEmptyView(mHintSlot);
    }

    /**
     * Clears the footer after a first page: reaching the end asks for more again, unless the list
     * has as many rows as when it last asked.
     */
    public void resetFooter() {
        setFooter(FOOTER_IDLE);
    }

    /** Ends a pull refresh: the new first page may ask for more again, even at the same rows. */
    @Override
    public void onRefreshComplete() {
        if (isRefreshing()) {
            mLoadMoreCount = -1;
            resetFooter();
        }
        super.onRefreshComplete();
    }

    /** Shows the loading footer while a later page loads. */
    public void showLoadingFooter() {
        setFooter(FOOTER_LOADING);
    }

    /** Ends the loading footer after a later page was added. */
    public void onLoadMoreComplete() {
        if (mFooterState == FOOTER_LOADING) {
            setFooter(FOOTER_IDLE);
        }
    }

    /** Shows that there are no more rows; reaching the end no longer asks for more. */
    public void showNoMoreFooter() {
        setFooter(FOOTER_NO_MORE);
    }

    private void setFooter(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        mFooterText.setVisibility(state == FOOTER_IDLE ? View.GONE : View.VISIBLE);
        mFooterText.setText(state == FOOTER_NO_MORE ? R.string.ptr_no_more
                : state == FOOTER_RETRY ? R.string.ptr_retry : R.string.ptr_loading);
    }

    private void checkLoadMore(int lastVisible, int total) {
        int footers = mListView.getFooterViewsCount();
        boolean hasRows = total - mListView.getHeaderViewsCount() - footers > 0;
        boolean canLoad = mFooterState == FOOTER_IDLE || mFooterState == FOOTER_LOADING;
        if (hasRows && canLoad && !isRefreshing() && lastVisible >= total - footers - 1
                && total != mLoadMoreCount) {
            mLoadMoreCount = total;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            } else if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private static boolean isFirstPage(String lastId) {
        return lastId == null || lastId.length() == 0 || "0".equals(lastId);
    }
}
