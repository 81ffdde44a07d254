/*
 * Lists a news item's comments as plain text rows. onCreate sends one request through NewsDao with
 * this activity as listener. onSuccess builds the rows and selects one, and onError shows a toast.
 * The selected row is found by matching each comment's id against the "LastId" extra.
 */
package com.evvenix.module.sns.news;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a news item (extra "NewsId"). With "LastId" ("-" and a comment's id, as a reply
 * row gives it) the list starts at that comment; "NewsMode" 1 says the screen was opened from such
 * a row.
 */
public class NewsCommentsActivity extends BaseActivity implements ResponseListener {

    private ListView mListView;
    private String mLastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_list);
        setActionBar();
        setTitle(R.string.news_comments_title);
        mListView = (ListView) findViewById(R.id.plain_list);
        // Single choice mode lets setItemChecked below highlight the selected row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (getIntent().getIntExtra("NewsMode", 0) == 1) {
            // Read only in mode 1. Otherwise mLastId stays null and the first row is selected.
            mLastId = getIntent().getStringExtra("LastId");
        }
        NewsDao dao = new NewsDao();
        dao.setListener(this);
        // The request code is not checked in the callbacks, which treat any answer as the comment
        // list.
        dao.getNewsComments(100, getIntent().getStringExtra("NewsId"));
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        if (result == null) {
            // A null result leaves the list empty, without a toast.
            return;
        }
        List<String> rows = new ArrayList<String>();
        // Defaults to row 0 when no comment matches or no "LastId" was given.
        int selected = 0;
        for (NewsCommentListBean.NewsComment comment : ((NewsCommentListBean) result).getData()) {
            // With "LastId" "-42", the comment with id "42" is selected. If several comments share
            // that id, the last one wins.
            if (mLastId != null && mLastId.equals("-" + comment.getId())) {
                selected = rows.size();
            }
            // Each row reads "name：content" on one line and the formatted time on the next.
            rows.add(comment.getUser_name() + "：" + comment.getContent() + "\n" + DateUtils2.formatTime(comment.getTime()));
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // setSelection scrolls the chosen row into view, and setItemChecked highlights it.
        mListView.setSelection(selected);
        mListView.setItemChecked(selected, true);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtils.showErrorToast(this, getString(R.string.news_load_fail));
    }
}
