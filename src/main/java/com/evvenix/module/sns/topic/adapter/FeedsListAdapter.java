package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.listener.OnTopicItemClickListener;
import com.evvenix.support.component.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic rows: title, text, author, time and counts; a tap tells the listener the row's position.
 */
public class FeedsListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<FeedsBean> bean = new ArrayList<FeedsBean>();
    private final OnTopicItemClickListener mItemClick;

    public FeedsListAdapter(Context context, OnTopicItemClickListener itemClick) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemClick = itemClick;
    }

    public void setDataList(List<FeedsBean> list) {
        bean = list;
        notifyDataSetChanged();
    }

    public void addDataList(List<FeedsBean> list) {
        bean.addAll(list);
        notifyDataSetChanged();
    }

    public List<FeedsBean> getList() {
        return bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public FeedsBean getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A recycled row is used only if it carries a tag (the other rows are plain views). */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.feeds_list_item, parent, false);
            convertView.setTag(R.layout.feeds_list_item);
        }
        FeedsBean feed = getItem(position);
        ((TextView) convertView.findViewById(R.id.feed_title)).setText(feed.getTitle());
        ((TextView) convertView.findViewById(R.id.feed_content)).setText(feed.getContent());
        ((TextView) convertView.findViewById(R.id.feed_user)).setText(feed.getUser_name() + "  "
                + DateUtils2.formatTime(feed.getPublish_time()));
        ((TextView) convertView.findViewById(R.id.feed_counts)).setText(mContext.getString(R.string.support) + " "
                + feed.getGood_count() + "  " + mContext.getString(R.string.comments) + " " + feed.getComment_count());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.onTopicItemClick(position);
            }
        });
        return convertView;
    }
}
