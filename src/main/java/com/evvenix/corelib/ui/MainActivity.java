/*
 * Hosts the app's five main tabs under a RadioGroup, creating each tab's fragment only on first
 * selection and showing one at a time by hiding all the others in the same transaction. onCreate
 * runs startup, builds the tabs, optionally initializes the user module, and registers two
 * broadcast receivers, which onDestroy unregisters. Connectivity broadcasts refresh the news
 * fragment and notify the square fragment. Tips broadcasts are forwarded to the message fragment
 * and toggle a tips indicator image. The back key must be pressed twice within two seconds to exit
 * the app.
 */
package com.evvenix.corelib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvenix.AppConfig;
import com.evvenix.PageTracker;
import com.evvenix.core.AppManager;
import com.evvenix.core.TextViewHelper;
import com.evvenix.component.ComponentHelper;
import com.evvenix.corelib.GameApplication;
import com.evvenix.corelib.R;
import com.evvenix.frame.StartupHelper;
import com.evvenix.module.sns.news.NewsManager;
import com.evvenix.module.sns.news.NewsTabFragment;
import com.evvenix.module.sns.topic.fragment.MessageFragment;
import com.evvenix.module.sns.topic.fragment.SquareFragment;
import com.evvenix.module.user.UserModule;
import com.evvenix.module.user.ui.fragment.UserFragment;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ui.GameFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity {

    /* 是否需要初始化 */
    private boolean needsTabInit = true;
    /* tab栏 */
    private RadioGroup tabGroup;
    /* 应用上次返回时间 */
    private Date lastBackPressTime;

    /**
     * Listens for the action returned by BitmapUtils.getBroadcastAction for this context.
     */
    private TipsReceiver tipsReceiver;

    /**
     * Shown or hidden by TipsReceiver according to the broadcast's "isUpData" extra.
     */
    private ImageView msgTipsView;

    private StartupHelper startupHelper;

    /**
     * Each tab fragment stays null until it is restored by tag in initTabs or created on the first
     * selection of its tab.
     */
    NewsTabFragment newsFragment;

    GameFragment gameFragment;

    SquareFragment squareFragment;

    MessageFragment messageFragment;

    UserFragment userFragment;

    /**
     * Fragments are only called while isAdded() is true, so one that is created but not yet
     * attached is skipped.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (newsFragment != null && newsFragment.isAdded()) {
                    newsFragment.refreshData();
                }
                if (squareFragment != null && squareFragment.isAdded()) {
                    squareFragment.onNetworkChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this activity in BaseActivity's shared activity list, even though MainActivity
        // extends FragmentActivity rather than BaseActivity.
        BaseActivity.sAllActivities.add(this);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tabhost);
        startupHelper = new StartupHelper(this);
        startupHelper.start();
        // A Throwable from any step below silently skips every later step; if it comes before
        // registerReceivers, tipsReceiver stays null and onDestroy unregisters nothing.
        try {
            initTabs();
            if (AppConfig.needsUserInit()) {
                UserModule.init(this);
            }
            registerReceivers();
            GameApplication.getInstance().registerActivity(this);
            // Caught separately so a tracking failure does not skip the news preload and
            // ComponentHelper setup that follow.
            try {
                PageTracker.trackActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // onCreate already runs on the UI thread, so runOnUiThread executes this Runnable
                // immediately rather than posting it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NewsManager.getInstance().preload(getApplicationContext());
                    }
                });
            }
            ComponentHelper.init(this);
        } catch (Throwable e) {

        }
    }

    /**
     * The localized tab titles double as fragment tags, so lookups and adds must use the same
     * strings.
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        final String recommendTitle = getString(R.string.main_tab_recommend);
        final String messageTitle = getString(R.string.main_tab_message);
        final String gameTitle = getString(R.string.main_tab_game);
        final String squareTitle = getString(R.string.main_tab_square);
        final String personalTitle = getString(R.string.main_tab_personal);

        msgTipsView = (ImageView) findViewById(R.id.msg_tips);

        // A recreated activity gets its fragments back from the saved state, under their tags.
        FragmentManager fragmentManager = getSupportFragmentManager();
        newsFragment = (NewsTabFragment) fragmentManager.findFragmentByTag(recommendTitle);
        gameFragment = (GameFragment) fragmentManager.findFragmentByTag(gameTitle);
        squareFragment = (SquareFragment) fragmentManager.findFragmentByTag(squareTitle);
        messageFragment = (MessageFragment) fragmentManager.findFragmentByTag(messageTitle);
        userFragment = (UserFragment) fragmentManager.findFragmentByTag(personalTitle);
        // Adding the message fragment up front gives TipsReceiver a fragment to forward to before
        // the user ever opens that tab.
        if (needsTabInit && messageFragment == null) {
            FragmentTransaction transation = fragmentManager.beginTransaction();
            messageFragment = new MessageFragment();
            transation.add(R.id.realcontent, messageFragment, messageTitle);
            // The commit runs asynchronously; the tab listener's transaction, triggered when
            // select0 is checked, then hides this fragment again.
            transation.commit();
            needsTabInit = false;
        }

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // One transaction per change: every existing fragment is hidden, then the chosen
                // one is added if new and shown, so only one is visible after the commit.
                FragmentTransaction fragmentTransation = getSupportFragmentManager().beginTransaction();
                if (newsFragment != null) {
                    fragmentTransation.hide(newsFragment);
                }
                if (gameFragment != null) {
                    fragmentTransation.hide(gameFragment);
                }
                if (squareFragment != null) {
                    fragmentTransation.hide(squareFragment);
                }
                if (messageFragment != null) {
                    fragmentTransation.hide(messageFragment);
                }
                if (userFragment != null) {
                    fragmentTransation.hide(userFragment);
                }
                /* 所有tab先恢复为样式3，选中的tab再设为样式4 */
                TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select0), 3);
                TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select1), 3);
                TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select2), 3);
                TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select3), 3);
                TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select4), 3);

                // Example: selecting select2 for the first time creates a SquareFragment, adds it
                // under squareTitle, shows it and styles select2 as selected; later selections
                // only show it.
                if (checkedId == R.id.select0) {
                    MobclickAgent.onEvent(MainActivity.this, "recommend");
                    if (newsFragment == null) {
                        newsFragment = new NewsTabFragment();
                        fragmentTransation.add(R.id.realcontent, newsFragment, recommendTitle);
                    }
                    fragmentTransation.show(newsFragment);
                    TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select0), TextViewHelper.STYLE_TAB_SELECTED);
                } else if (checkedId == R.id.select1) {
                    MobclickAgent.onEvent(MainActivity.this, "strategy");
                    if (gameFragment == null) {
                        gameFragment = new GameFragment();
                        fragmentTransation.add(R.id.realcontent, gameFragment, gameTitle);
                    }
                    // reload runs on every selection of this tab, including the first, when the
                    // fragment has only just been queued for adding.
                    gameFragment.reload();
                    fragmentTransation.show(gameFragment);
                    TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select1), TextViewHelper.STYLE_TAB_SELECTED);
                } else if (checkedId == R.id.select2) {
                    MobclickAgent.onEvent(MainActivity.this, "square");
                    if (squareFragment == null) {
                        squareFragment = new SquareFragment();
                        fragmentTransation.add(R.id.realcontent, squareFragment, squareTitle);
                    }
                    fragmentTransation.show(squareFragment);
                    TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select2), TextViewHelper.STYLE_TAB_SELECTED);
                } else if (checkedId == R.id.select3) {
                    MobclickAgent.onEvent(MainActivity.this, "message");
                    if (messageFragment == null) {
                        messageFragment = new MessageFragment();
                        fragmentTransation.add(R.id.realcontent, messageFragment, messageTitle);
                    }
                    fragmentTransation.show(messageFragment);
                    TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select3), TextViewHelper.STYLE_TAB_SELECTED);
                } else if (checkedId == R.id.select4) {
                    MobclickAgent.onEvent(MainActivity.this, "userCenter");
                    if (userFragment == null) {
                        userFragment = new UserFragment();
                        Bundle b = new Bundle();
                        // Arguments are set only on creation, so the user id is the one current
                        // when this tab is first opened.
                        b.putString("user_id", AppManager.getInstance().getUserManager().getUserId());
                        b.putBoolean("is_personal_center", true);
                        userFragment.setArguments(b);
                        fragmentTransation.add(R.id.realcontent, userFragment, personalTitle);
                    }
                    fragmentTransation.show(userFragment);
                    TextViewHelper.setTabStyle((RadioButton) tabGroup.findViewById(R.id.select4), TextViewHelper.STYLE_TAB_SELECTED);
                }
                // Allowing state loss stops a tab switch after onSaveInstanceState from throwing;
                // that switch may then be missing when the activity is restored.
                fragmentTransation.commitAllowingStateLoss();
            }
        });
        ((RadioButton) tabGroup.findViewById(R.id.select0)).setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to every attached fragment. Masking with 0xffff keeps only the low 16
        // bits, which drops the fragment index the support library packs into the high bits; for
        // example, 0x00020005 becomes 5.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(0xffff & requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Date now = new Date();
            // Example: presses at t and t+1500 ms exit; a second press at t+2500 ms only shows the
            // toast again and restarts the window.
            if (lastBackPressTime != null && now.getTime() - lastBackPressTime.getTime() < 2000) {
                exitApp();
            } else {
                ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
            }
            // Updated on every back press, including the one that triggers the exit.
            lastBackPressTime = new Date();
            // Consuming the back key keeps the default handling from finishing the activity on a
            // single press.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void exitApp() {
        try {
            // The news manager is released before the activity finishes and BaseActivity.exit
            // runs; any Throwable in these steps is only printed.
            NewsManager.getInstance().release();
            finish();
            BaseActivity.exit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are registered in registerReceivers, which sets tipsReceiver, hence the
        // null check.
        if (tipsReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(tipsReceiver);
        }
        super.onDestroy();
    }

    /**
     * Must run exactly once per instance, because onDestroy unregisters both receivers whenever
     * tipsReceiver is set.
     */
    private void registerReceivers() {
        tipsReceiver = new TipsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BitmapUtils.getBroadcastAction(this));
        registerReceiver(tipsReceiver, intentFilter);

        IntentFilter networkChangeFilter = new IntentFilter();
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, networkChangeFilter);
    }

    /**
     * Forwards each broadcast to the message fragment if it exists, then shows the tips indicator
     * only when the "isUpData" extra is true; INVISIBLE keeps the indicator's layout space.
     */
    private class TipsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (messageFragment != null) {
                messageFragment.onMsgReceive(intent);
            }
            if (intent.getBooleanExtra("isUpData", false) && msgTipsView != null) {
                msgTipsView.setVisibility(View.VISIBLE);
            } else {
                msgTipsView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
