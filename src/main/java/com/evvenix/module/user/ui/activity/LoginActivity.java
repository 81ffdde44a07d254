/*
 * Sends the typed account and password through an AccountDao and gets the asynchronous reply back
 * through its ResponseListener callbacks. A "200" code stores the returned user data with the
 * app's user manager and closes the screen. Any other code toasts the server's message, and a
 * network failure toasts a fixed string. The screen stays open on each failure, so the user can
 * retry.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.dao.AccountDao;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * Signs in (user page 0); the result is RESULT_OK once signed in, with the caller's extras.
 */
public class LoginActivity extends BaseActivity implements ResponseListener {

    /**
     * One DAO serves the screen's whole life, and onCreate makes this activity its listener before
     * any request can be sent.
     */
    private AccountDao accountDao = new AccountDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login);
        setContentView(R.layout.activity_login);
        setActionBar();
        accountDao.setListener(this);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so an empty field is sent as "". Request id 1
                // is passed along, but the callbacks here don't look at requestId.
                accountDao.login(1, ((EditText) findViewById(R.id.account)).getText().toString(),
                        ((EditText) findViewById(R.id.password)).getText().toString());
            }
        });
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        if ("200".equals(result.getCode())) {
            // The cast expects a successful login reply to be a UserBean; any other BaseBean
            // subtype would throw ClassCastException here.
            AppManager.getInstance().getUserManager().saveUserBean(((UserBean) result).getData());
            // The caller gets back the extras it gave, e.g. what to do once signed in.
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
            finish();
        } else {
            ToastUtils.showToast(this, result.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        ToastUtils.showToast(this, getString(R.string.login_failed));
    }
}
