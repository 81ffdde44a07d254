package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.evvenix.core.AppManager;
import com.evvenix.corelib.ui.AboutUsActivity;
import com.evvenix.corelib.ui.ChangeEnvironmentActivity;
import com.evvenix.corelib.ui.UserInviteActivity;
import com.evvenix.module.user.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

/**
 * Settings: about, invite friends, change environment and sign out (result RESULT_OK).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActionBar();
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_invite).setOnClickListener(this);
        findViewById(R.id.setting_environment).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_logout).setVisibility(
                AppManager.getInstance().getUserManager().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_about) {
            ActivityUtils.startActivity(this, AboutUsActivity.class, null);
        } else if (v.getId() == R.id.setting_invite) {
            ActivityUtils.startActivity(this, UserInviteActivity.class, null);
        } else if (v.getId() == R.id.setting_environment) {
            ActivityUtils.startActivity(this, ChangeEnvironmentActivity.class, null);
        } else if (v.getId() == R.id.setting_logout) {
            AppManager.getInstance().getUserManager().logout();
            setResult(RESULT_OK);
            finish();
        }
    }
}
