/*
 * Shows news titles in a plain list and opens the tapped item's detail screen. onCreateView builds
 * the ListView and its adapter, then asks NewsManager for the news with false; refreshData asks
 * again with true. Each answer arrives in onSuccess, which replaces both the items list and the
 * adapter's titles in the same order. Because the two stay in step by index, a tapped row's
 * position picks the matching NewsData, whose id goes out as the "topic_id" extra.
 */
package com.evvenix.module.sns.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend tab: the news list (preloaded by NewsManager); a tap opens the news item.
 */
public class NewsTabFragment extends BaseFragment implements ResponseListener, AdapterView.OnItemClickListener {

    /**
     * Holds the same entries as the adapter's titles, so row i of the list is items.get(i).
     */
    private final List<NewsBean.NewsData> items = new ArrayList<NewsBean.NewsData>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        mView = list;
        // Asked only after the adapter exists, so an answer that arrives later has somewhere to
        // put its titles.
        NewsManager.getInstance().getNews(this, false);
        return mView;
    }

    /**
     * Loads the news again.
     */
    public void refreshData() {
        NewsManager.getInstance().getNews(this, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so the row position indexes items directly.
        startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("topic_id", items.get(position).getId()));
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        List<NewsBean.NewsData> data = ((NewsListBean) result).getData();
        // A null data list leaves the shown rows as they were; before onCreateView the adapter is
        // null and the answer is dropped.
        if (data != null && adapter != null) {
            items.clear();
            items.addAll(data);
            adapter.clear();
            for (NewsBean.NewsData news : data) {
                adapter.add(news.getTitle());
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
