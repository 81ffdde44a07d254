package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.bean.GroupMessagesBean;
import com.evvenix.support.component.util.DateUtils2;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The messages of the "notification" group, newest first. Returns the id of the newest as the
 * String extra "max_id", the group's new read marker.
 */
public class TopicMessagesActivity extends BaseActivity implements ResponseListener {

    private ListView mListView;

    /** The group's type, as the server names it. */
    protected String getGroupType() {
        return "notification";
    }

    protected int getTitleRes() {
        return R.string.message_group_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_list);
        setActionBar();
        setTitle(getTitleRes());
        mListView = (ListView) findViewById(R.id.plain_list);
        MessageDao dao = new MessageDao(this);
        dao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[type]", getGroupType());
        dao.getGroupMessages(params, 100);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        GroupMessagesBean bean = (GroupMessagesBean) result;
        if (bean == null || bean.getData() == null) {
            return;
        }
        List<String> rows = new ArrayList<String>();
        for (GroupMessagesBean.GroupMessage message : bean.getData().getList()) {
            rows.add(message.getContent() + "\n" + DateUtils2.formatTime(message.getTime()));
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setResult(RESULT_OK, new Intent().putExtra("max_id", bean.getData().getMax_id()));
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtils.showErrorToast(this, getString(R.string.message_load_fail));
    }
}
