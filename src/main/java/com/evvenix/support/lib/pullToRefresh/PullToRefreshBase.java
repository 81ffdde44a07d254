package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvenix.corelib.R;

/**
 * A frame around a scrolling view T: pulling T down while it shows its top opens a header and,
 * once pulled far enough, starts a refresh. A subclass places the header (mHeader) and says when
 * T is at its top.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which pull gesture refreshes. */
    public enum Mode {
        /** No pull gesture; setRefreshing still works. */
        DISABLED,
        /** Pulling down from the top refreshes. */
        PULL_FROM_START
    }

    /** Told when a refresh starts from the top or from the end. */
    public interface OnPullRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the user reaches the end of the rows. */
    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    /** Sets the texts of the refresh header. */
    public class LoadingLayoutProxy {

        /** Shows when the list was last updated, under the pull text; null hides it. */
        public void setLastUpdatedLabel(CharSequence label) {
            mHeaderTime.setText(label == null ? null
                    : getContext().getString(R.string.ptr_last_updated, label));
            mHeaderTime.setVisibility(label == null ? View.GONE : View.VISIBLE);
        }
    }

    /** The refresh header; hidden (zero height) until pulled or refreshing. */
    protected final View mHeader;
    private final View mHeaderContent;
    private final TextView mHeaderText;
    private final TextView mHeaderTime;
    private final LoadingLayoutProxy mProxy = new LoadingLayoutProxy();
    private final int mTouchSlop;
    /** How far the header must open before a release refreshes. */
    private final int mThreshold;

    protected OnPullRefreshListener<T> mOnRefreshListener;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No parent: the subclass's container gives the header its own layout params.
        mHeader = LayoutInflater.from(context).inflate(R.layout.ptr_header, null);
        mHeaderContent = mHeader.findViewById(R.id.ptr_header_content);
        mHeaderText = (TextView) mHeader.findViewById(R.id.ptr_header_text);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.ptr_header_time);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        setHeaderHeight(0);
    }

    /** The wrapped scrolling view. */
    public abstract T getRefreshableView();

    /** Whether the wrapped view shows its top, so a pull down may open the header. */
    protected abstract boolean isReadyForPull();

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnPullRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return mProxy;
    }

    /** Shows the refresh header and calls onPullDownToRefresh, as a pull down does. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /** As setRefreshing(); doScroll lets a subclass scroll to the top first. */
    public void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeaderText.setText(R.string.ptr_refreshing_label);
        setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Ends a refresh and closes the header. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setText(R.string.ptr_pull_label);
        setHeaderHeight(0);
    }

    protected boolean isRefreshing() {
        return mRefreshing;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode != Mode.PULL_FROM_START || mRefreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mPulling) {
            mPulling = ev.getY() - mDownY > mTouchSlop && isReadyForPull();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture that no child takes (one over a hint) is watched here as onInterceptTouchEvent
        // watches the others: the frame takes its down, so that a pull may follow.
        if (!mPulling && !onInterceptTouchEvent(ev)) {
            return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && isReadyForPull();
        }
        // The header opens half as far as the finger moves.
        int pull = (int) Math.max(0, (ev.getY() - mDownY) / 2);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            mHeaderText.setText(pull >= mThreshold ? R.string.ptr_release_label : R.string.ptr_pull_label);
            setHeaderHeight(pull);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            if (action == MotionEvent.ACTION_UP && pull >= mThreshold) {
                setRefreshing(false);
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }
}
