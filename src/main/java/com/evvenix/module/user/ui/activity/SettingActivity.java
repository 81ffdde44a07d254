/*
 * Wires five rows of the settings layout to one click handler that branches on view id. Three rows
 * open plain screens, and one opens the server chooser for a result. Sign-out logs out through the
 * app's user manager, sets RESULT_OK and closes the screen. When the chooser comes back with
 * result code 100, the server row shows the label, a full-width colon and the chosen server's
 * name.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvenix.bean.ServerBean;
import com.evvenix.core.AppManager;
import com.evvenix.corelib.ui.AboutUsActivity;
import com.evvenix.corelib.ui.ChangeEnvironmentActivity;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.corelib.ui.UserInviteActivity;
import com.evvenix.module.user.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

/**
 * Settings: about, invite friends, change environment, the game server (shown once chosen) and
 * sign out (result RESULT_OK).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        setContentView(R.layout.activity_setting);
        setActionBar();
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_invite).setOnClickListener(this);
        findViewById(R.id.setting_environment).setOnClickListener(this);
        findViewById(R.id.setting_server).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        // The sign-out row's visibility is decided once at creation; logging in or out while this
        // screen sits underneath doesn't change it.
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
        } else if (v.getId() == R.id.setting_server) {
            // The request code is 100, but onActivityResult tests the result code against 100, not
            // this request code.
            ActivityUtils.startActivityForResult(this, ServerChooseActivity.class, null, 100);
        } else if (v.getId() == R.id.setting_logout) {
            AppManager.getInstance().getUserManager().logout();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns result code 100 reaches this branch. The data must then
        // carry a "server" parcelable; without one, server is null and getServer_name throws a
        // NullPointerException.
        if (resultCode == 100) {
            ServerBean.ServerListBean.ServerMasterBean server = data.getParcelableExtra("server");
            ((TextView) findViewById(R.id.setting_server)).setText(
                    getString(R.string.server_choose) + "：" + server.getServer_name());
        }
    }
}
