/*
 * Builds one scrolling list from two feed sources: the hot feeds come first, then a load-more row
 * and a section title row, then the ordinary feeds kept in the inherited bean list. Each setter
 * updates its own source and then rebuilds the combined mFullList through mergeList, and getList,
 * getCount, getItem and getView all read that combined list. The two extra rows are placeholder
 * FeedsBean objects told apart only by their id strings, and the load-more row draws itself from
 * the status passed to setLoadStatus.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.listener.OnTopicItemClickListener;
import com.evvenix.module.sns.topic.bean.FeedsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热帖adapter
 *
 */
public class TopicFilterAdapter extends FeedsListAdapter {

    /**
     * getView matches these id strings to draw the load-more row or the title row instead of a
     * feed row.
     */
    public static final String TYPE_LOAD_MORE = "load_more";
    public static final String TYPE_FEEDS_TITLE = "feeds_title";
    public static final int HAS_MORE = 0;
    public static final int LOADING = 1;
    public static final int NO_MORE = 2;


    private View.OnClickListener mOnLoadClick = null;

    private List<FeedsBean> mHotFeeds;

    /**
     * Rebuilt by mergeList after each change. The positions the list view sees are indexes into
     * this list, not into either source list.
     */
    private List<FeedsBean> mFullList;

    private FeedsBean mLoadBean;

    private FeedsBean mTitleBean;

    /**
     * 构造方法
     *
     * @param context
     */
    public TopicFilterAdapter(Context context, OnTopicItemClickListener itemClick,
                              View.OnClickListener onLoadClick) {
        super(context, itemClick);
        mOnLoadClick = onLoadClick;
        // Created once and reused across rebuilds, so the status stored on mLoadBean survives
        // every mergeList call.
        mLoadBean = new FeedsBean();
        mLoadBean.setId(TYPE_LOAD_MORE);
        mTitleBean = new FeedsBean();
        mTitleBean.setId(TYPE_FEEDS_TITLE);
        mHotFeeds = new ArrayList<FeedsBean>();
        mFullList = new ArrayList<FeedsBean>();
    }

    public void setHotFeeds(List<FeedsBean> hotFeeds) {
        if (hotFeeds != null) {
            mHotFeeds.clear();
            mHotFeeds.addAll(hotFeeds);
            mergeList();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends only feeds whose id is not already among the hot feeds. Each incoming item is
     * compared only with the hot feeds held before the call, so two equal ids inside the same
     * batch are both added.
     */
    public void addHotFeeds(List<FeedsBean> hotFeeds) {
        if (hotFeeds != null) {
            List<FeedsBean> newFeeds = new ArrayList<FeedsBean>();
            for (FeedsBean item : hotFeeds) {
                FeedsBean bean = item;
                for (FeedsBean held : mHotFeeds) {
                    if (item.getId().equals(held.getId())) {
                        bean = null;
                        break;
                    }
                }
                if (bean != null) {
                    newFeeds.add(bean);
                }
            }
            mHotFeeds.addAll(newFeeds);
            mergeList();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置动态列表(开始时)
     *
     * @param dataList
     */
    @Override
    public void setDataList(List<FeedsBean> dataList) {
        // A null list is ignored and the current rows stay as they are. An empty list clears the
        // ordinary feeds but keeps the hot feeds and both extra rows.
        if (dataList != null) {
            bean.clear();
            bean.addAll(dataList);
            mergeList();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same id check as addHotFeeds, but only against the ordinary feeds, so a feed can
     * appear both as a hot feed and as an ordinary one.
     */
    @Override
    public void addDataList(List<FeedsBean> dataList) {
        if (dataList != null) {
            List<FeedsBean> newFeeds = new ArrayList<FeedsBean>();
            for (FeedsBean item : dataList) {
                FeedsBean bean = item;
                for (FeedsBean held : this.bean) {
                    if (item.getId().equals(held.getId())) {
                        bean = null;
                        break;
                    }
                }
                if (bean != null) {
                    newFeeds.add(bean);
                }
            }
            bean.addAll(newFeeds);
            mergeList();
            this.notifyDataSetChanged();
        }
    }

    /** Drops the feed from the hot feeds or the feeds; the caller refreshes the list. */
    public void removeFeed(FeedsBean feed) {
        mHotFeeds.remove(feed);
        bean.remove(feed);
        mergeList();
    }

    public void setLoadStatus(int status) {
        mLoadBean.setStatus(status);
        this.notifyDataSetChanged();
    }

    /**
     * The order is fixed: hot feeds, load-more row, title row, ordinary feeds. With 2 hot feeds
     * and 3 feeds the list has 7 rows: position 2 is the load-more row, 3 is the title and 4 to 6
     * are the feeds.
     */
    private void mergeList() {
        mFullList.clear();
        mFullList.addAll(mHotFeeds);
        mFullList.add(mLoadBean);
        mFullList.add(mTitleBean);
        mFullList.addAll(bean);
    }

    @Override
    public List<FeedsBean> getList() {
        return mFullList;
    }

    @Override
    public int getCount() {
        return mFullList.size();
    }

    @Override
    public FeedsBean getItem(int position) {
        // An out-of-range position yields a fresh FeedsBean instead of throwing.
        FeedsBean bean = null;
        try {
            bean = mFullList.get(position);
        } catch (Exception e) {
            bean = new FeedsBean();
        }
        return bean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item;
        try {
            FeedsBean bean = getItem(position);
            if (TYPE_FEEDS_TITLE.equals(bean.getId())) {
                item = getFeedsTitleView(parent);
            } else if (TYPE_LOAD_MORE.equals(bean.getId())) {
                item = getLoadMoreView(parent);
            } else {
                // The views built here for the title and load-more rows get no tag. Only a tagged
                // convertView is passed on for reuse as a feed row; otherwise the parent receives
                // null.
                item = super.getView(position, convertView != null && convertView.getTag() != null ? convertView : null, parent);
            }
        } catch (Exception e) {
            // If building any row fails, it becomes an empty View, so one bad item does not stop
            // the list from drawing.
            item = new View(mContext);
        }
        return item;
    }

    private View getLoadMoreView(ViewGroup parent) {
        View item;
        if (mLoadBean.getStatus() == NO_MORE) {
            item = new View(mContext);
            return item;
        }
        // A new layout is inflated on every call, so the text, drawable and click listener below
        // are set fresh each time the status changes.
        item = mInflater.inflate(R.layout.header_subject_detail_loading, parent, false);
        View progressView = item.findViewById(R.id.loading_progressbar);
        TextView textView = (TextView) item.findViewById(R.id.laoding);
        if (mLoadBean.getStatus() == HAS_MORE) {
            progressView.setVisibility(View.GONE);
            textView.setText("更多精彩动态");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_bg_light);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            item.setOnClickListener(mOnLoadClick);
        } else if (mLoadBean.getStatus() == LOADING) {
            progressView.setVisibility(View.VISIBLE);
            textView.setText(R.string.loading);
            textView.setCompoundDrawables(null, null, null, null);
            item.setOnClickListener(null);
        }
        return item;
    }

    private View getFeedsTitleView(ViewGroup parent) {
        return mInflater.inflate(R.layout.header_subject_detail_title, parent, false);
    }
}
