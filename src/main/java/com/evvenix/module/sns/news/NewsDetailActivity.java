/*
 * Shows one news item. onCreate requests it through NewsDao with this activity as listener, and
 * onSuccess fills the title, time and text views. A failed request and an empty answer both end in
 * the same toast.
 */
package com.evvenix.module.sns.news;

import android.os.Bundle;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * A news item (extra "topic_id": its id): title, time and text.
 */
public class NewsDetailActivity extends BaseActivity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setActionBar();
        setTitle(R.string.news_title);
        NewsDao dao = new NewsDao();
        dao.setListener(this);
        // The "topic_id" extra is sent as the news id. The request code is not checked in the
        // callbacks.
        dao.getNewsDetail(100, getIntent().getStringExtra("topic_id"));
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // Either a null result or a result without data is treated as a failure.
        NewsBean.NewsData news = result == null ? null : ((NewsBean) result).getData();
        if (news == null) {
            ToastUtils.showErrorToast(this, getString(R.string.news_load_fail));
            return;
        }
        ((TextView) findViewById(R.id.news_title)).setText(news.getTitle());
        ((TextView) findViewById(R.id.news_time)).setText(DateUtils2.formatTime(news.getTime()));
        ((TextView) findViewById(R.id.news_content)).setText(news.getContent());
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtils.showErrorToast(this, getString(R.string.news_load_fail));
    }
}
