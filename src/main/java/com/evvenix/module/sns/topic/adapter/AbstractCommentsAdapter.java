package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.evvenix.module.sns.topic.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the comment lists: the comments (bean), with a blank row standing for an empty
 * list.
 */
public abstract class AbstractCommentsAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<CommentBean> bean = new ArrayList<CommentBean>();

    public AbstractCommentsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void setDataList(List<CommentBean> list);

    public abstract void addDataList(List<CommentBean> list);

    public abstract void removeItem(int position);

    public List<CommentBean> getList() {
        return bean;
    }

    /** Adds the blank row shown in place of an empty list. */
    protected void addEmptyItem() {
        CommentBean empty = new CommentBean();
        empty.setEmptyView(true);
        bean.add(empty);
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
