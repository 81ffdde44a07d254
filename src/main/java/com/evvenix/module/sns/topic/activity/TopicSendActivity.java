package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.support.component.util.JsonUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

/**
 * Writes a topic under the subject titled TOPIC_TITLE; once the server took it, closes with the
 * sent topic ("topic_id") as the result.
 */
public class TopicSendActivity extends BaseActivity implements ResponseListener {

    public static final String TOPIC_TITLE = "topic_title";

    private EditText mContent;
    private TopicDao mTopicDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_send);
        setActionBar();
        setTitle("#" + getIntent().getStringExtra(TOPIC_TITLE) + "#");
        mContent = (EditText) findViewById(R.id.topic_send_content);
        mTopicDao = new TopicDao(this);
        mTopicDao.setListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu_commit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_commit) {
            return super.onOptionsItemSelected(item);
        }
        String content = mContent.getText().toString().trim();
        if (JsonUtils.isEmpty(content)) {
            ToastUtils.showToast(this, getString(R.string.topic_send_empty));
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("params[subject]", getIntent().getStringExtra(TOPIC_TITLE));
            params.put("params[content]", content);
            mTopicDao.sendTopic(params, 1);
        }
        return true;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("topic_id", ((TopicActionBean) bean).getData().getTopic_id()));
        finish();
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        ToastUtils.showErrorToast(this, getString(R.string.global_commit_fail));
    }
}
