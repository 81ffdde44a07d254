/*
 * Lets the user pick one of three API environments, coded "0", "1" and "2", and restart the app
 * against it. The radio group records the choice in selectedEnvironment, and the change button
 * asks for confirmation in a dialog. On confirmation, the positive button saves the code to shared
 * preferences, clears the cache, points ServerConfig at the matching server name from
 * appConfig.json, schedules the restart activity and exits. The current environment label is read
 * from ApiEnvironment once, when the views are set up.
 */
package com.evvenix.corelib.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvenix.ApiEnvironment;
import com.evvenix.bean.Params;
import com.evvenix.corelib.GameApplication;
import com.evvenix.corelib.R;
import com.evvenix.global.ServerConfig;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.CacheUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.support.lib.dialogs.DialogButtonListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEnvironmentActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogButtonListener {

    private TextView changeButton;
    private RadioGroup environmentGroup;
    /**
     * Holds the code in force when the screen opened. If it is none of the three codes,
     * currentEnvironmentName stays null and the label ends with "null".
     */
    private String currentApiType;
    private String currentEnvironmentName;
    /**
     * Stays null until a radio button is checked, and the change button tests for exactly that.
     */
    private String selectedEnvironment;
    private TextView currentEnvironmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.change_enviroment));
        setContentView(R.layout.activity_change_enviroment);
        setActionBar();
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        currentApiType = ApiEnvironment.getApiType();
        changeButton = (TextView) findViewById(R.id.change);
        currentEnvironmentView = (TextView) findViewById(R.id.current_environment);
        if ("0".equals(currentApiType)) {
            currentEnvironmentName = getResources().getString(R.string.test_enviro);
        } else if ("1".equals(currentApiType)) {
            currentEnvironmentName = getResources().getString(R.string.prepare_enviro);
        } else if ("2".equals(currentApiType)) {
            currentEnvironmentName = getResources().getString(R.string.formal_enviro);
        }
        currentEnvironmentView.setText(getResources().getString(R.string.current_enviro) + currentEnvironmentName);
        changeButton.setOnClickListener(this);
        environmentGroup = (RadioGroup) findViewById(R.id.change_enviro_radiogroup);
        environmentGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.finishActivity(this);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change) {
            // With no selection, a toast asks for one and no dialog opens.
            if (TextUtils.isEmpty(selectedEnvironment)) {
                ToastUtils.showToast(this, "请选择切换版本！");
            } else {
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage(R.string.change_environment_talk)
                        .setPositiveButtonText(R.string.positive_button).setNegativeButtonText(R.string.cancel).setTitle("").show();

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a code string, 01 to "0", 02 to "1" and 03 to "2". An unknown id
        // keeps the previous selection.
        if (checkedId == R.id.enviro_id_01) {
            selectedEnvironment = "0";
        } else if (checkedId == R.id.enviro_id_02) {
            selectedEnvironment = "1";
        } else if (checkedId == R.id.enviro_id_03) {
            selectedEnvironment = "2";
        }
    }

    /**
     * 加载配置
     */
    public void loadServerConfig() {
        // The asset holds one server name per environment: "0" uses server_name_test, "1" uses
        // server_name and "2" uses server_name_publish. A missing key gives an empty string from
        // optString rather than an exception. Only malformed JSON reaches the catch, which skips
        // the success toast. The code is read again from ApiEnvironment rather than from
        // selectedEnvironment, so the server chosen depends on what getApiType returns after the
        // commit.
        String result = FileUtils.readAssetFile(this, "appConfig.json");
        try {
            JSONObject jsonobject = new JSONObject(result);
            String domainPrepare = jsonobject.optString("server_name");
            String domainTest = jsonobject.optString("server_name_test");
            String domainPublish = jsonobject.optString("server_name_publish");
            if ("0".equals(ApiEnvironment.getApiType())) {
                ServerConfig.setServerName(domainTest);
            } else if ("1".equals(ApiEnvironment.getApiType())) {
                ServerConfig.setServerName(domainPrepare);
            } else if ("2".equals(ApiEnvironment.getApiType())) {
                ServerConfig.setServerName(domainPublish);
            }
            ToastUtils.showToast(this, "切换成功！");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        SharedPreferences prefs = getSharedPreferences("API_TYPE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously and returns only after the write, so the new code is stored
        // before the cache is cleared, the config is reloaded and exit runs.
        editor.putString("api_type", selectedEnvironment);
        editor.commit();
        CacheUtils.clearCache(this);
        loadServerConfig();

        // A restart is scheduled only when the application has a restart activity class. Without
        // one, exit still runs but nothing reopens the app.
        if (GameApplication.restartActivityClass != null) {
            Intent mStartActivity = new Intent(GameApplication.appContext, GameApplication.restartActivityClass);
            int mPendingIntentId = 0;
            // FLAG_CANCEL_CURRENT with request code 0 cancels any pending intent left by an
            // earlier switch, so repeated switches leave only one restart alarm.
            PendingIntent mPendingIntent = PendingIntent.getActivity(GameApplication.appContext, mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The alarm uses wall-clock RTC, which does not wake a sleeping device. It is built on
            // the application context, so it does not depend on this activity staying alive.
            AlarmManager mgr = (AlarmManager) GameApplication.appContext.getSystemService(Context.ALARM_SERVICE);
            // 一秒后重新启动应用
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        }
        exit();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
    }

}
