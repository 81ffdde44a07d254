package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.UserListBean;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans (extra isMyFans true) or the follows of the user "user_id"; a tap opens that user's
 * home.
 */
public class UserFanAndAttentionActivity extends BaseActivity implements ResponseListener {

    private ArrayAdapter<String> adapter;
    private final List<UserBean.UserMasterBean> users = new ArrayList<UserBean.UserMasterBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isMyFans = getIntent().getBooleanExtra("isMyFans", false);
        setTitle(isMyFans ? R.string.user_fans : R.string.user_follows);
        setActionBar();
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.user_list_empty);
        setContentView(list);
        ((android.view.ViewGroup) list.getParent()).addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", users.get(position).getUser_id());
                AppManager.getInstance().getUserRouter().openUserPage(UserFanAndAttentionActivity.this, 1, bundle);
            }
        });
        UgcDao dao = new UgcDao();
        dao.setListener(this);
        dao.getFansOrFollows(0, getIntent().getStringExtra("user_id"), isMyFans);
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        UserListBean bean = (UserListBean) result;
        if (bean != null && bean.getData() != null) {
            users.addAll(bean.getData());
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
