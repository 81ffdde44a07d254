/*
 * Lists the nicknames of one user's fans or follows, chosen by the boolean extra. They are loaded
 * by a single UgcDao request made in onCreate. onSuccess appends each nickname to the adapter, and
 * onError only shows a toast. Until rows arrive, or when none do, an empty-state text takes the
 * list's place.
 */
package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.UserListBean;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * The fans (extra isMyFans true) or the follows of the user "user_id".
 */
public class UserFanAndAttentionActivity extends BaseActivity implements ResponseListener {

    /**
     * The adapter starts empty and only grows; nothing clears it, so each successful reply appends
     * after the nicknames already shown.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isMyFans = getIntent().getBooleanExtra("isMyFans", false);
        setTitle(isMyFans ? R.string.user_fans : R.string.user_follows);
        setActionBar();
        ListView list = new ListView(this);
        // The empty view has to sit in the same parent as the list, and that parent exists only
        // after setContentView. That is why it is added there and then handed to setEmptyView.
        TextView empty = new TextView(this);
        empty.setText(R.string.user_list_empty);
        setContentView(list);
        ((android.view.ViewGroup) list.getParent()).addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        UgcDao dao = new UgcDao();
        dao.setListener(this);
        // Request id 0 is passed along. A missing "user_id" extra goes to the DAO as null.
        dao.getFansOrFollows(0, getIntent().getStringExtra("user_id"), isMyFans);
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // The cast expects UgcDao to reply with a UserListBean. A null result or a null data list
        // adds nothing and leaves the empty view showing.
        UserListBean bean = (UserListBean) result;
        if (bean != null && bean.getData() != null) {
            for (UserBean.UserMasterBean user : bean.getData()) {
                adapter.add(user.getNickname());
            }
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        ToastUtils.showErrorToast(this, getString(R.string.user_list_error));
    }
}
