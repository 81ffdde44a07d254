/*
 * Shows two tappable choices built in code, each tagged with the sex code it stands for, and a tap
 * sends that code through UserProfileDao. On a "200" answer it copies the returned sex and its
 * lock flag into the stored user, saves it, sets RESULT_SEX_CHANGED and closes. Any other answer,
 * or an error, shows a toast and leaves the screen open.
 */
package com.evvenix.module.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.dao.UserProfileDao;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

/**
 * Picks the user's sex and saves it through the server; returns result 401 once saved.
 */
public class ChangeSexActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    public static final int RESULT_SEX_CHANGED = 401;
    private UserProfileDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_sex);
        setActionBar();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The tag, "1" or "2", is the value sent to the server; the label is only what the user
        // sees.
        addChoice(layout, "男", "1");
        addChoice(layout, "女", "2");
        setContentView(layout);
        dao = new UserProfileDao();
        dao.setListener(this);
    }

    private void addChoice(LinearLayout layout, String text, String sex) {
        TextView choice = new TextView(this);
        choice.setText(text);
        choice.setTag(sex);
        choice.setTextSize(18);
        choice.setPadding(48, 36, 48, 36);
        choice.setOnClickListener(this);
        layout.addView(choice);
    }

    @Override
    public void onClick(View v) {
        // Each tap sends its own request, so several quick taps send several.
        dao.updateSex(0, (String) v.getTag());
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        UserBean answer = (UserBean) result;
        // A null answer shows a fixed failure text; a non-200 answer shows the server's own
        // message.
        if (answer == null || !"200".equals(answer.getCode())) {
            ToastUtils.showToast(this, answer == null ? "修改失败" : answer.getMsg());
            return;
        }
        UserBean.UserMasterBean user = AppManager.getInstance().getUserManager().getUserInfo();
        // The values come from the answer rather than the tapped tag, so the stored user matches
        // what the server accepted, lock flag included.
        user.setSex(answer.getData().getSex());
        user.setSex_lock(answer.getData().getSex_lock());
        AppManager.getInstance().getUserManager().saveUserBean(user);
        // Set before finish so the caller's onActivityResult receives 401.
        setResult(RESULT_SEX_CHANGED);
        finish();
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        ToastUtils.showToast(this, "修改失败");
    }
}
