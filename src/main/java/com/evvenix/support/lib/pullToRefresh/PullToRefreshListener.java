package com.evvenix.support.lib.pullToRefresh;

/**
 * Told when the user taps a retry hint: the one shown in place of an empty list, or the one at the
 * end of the list after a failed load more.
 */
public interface PullToRefreshListener {

    /** The first page failed to load and the user asked to try again. */
    void onRequestRetry();

    /** A later page failed to load and the user asked to try again. */
    void onRequestLoadMoreRetry();
}
