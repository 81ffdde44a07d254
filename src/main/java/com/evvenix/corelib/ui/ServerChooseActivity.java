/*
 * Lets the user pick a game server. It requests the server list through ServerChooseDao with
 * request id 100. On success it builds a ViewPager with one ServerListFragment per channel (QQ,
 * WeChat), filled from the Android list first. The Android and iOS buttons then refill both
 * fragments in place from the matching platform list. The title view finishes the activity, and a
 * fragment finishes it after a server is chosen.
 */
package com.evvenix.corelib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ServerBean;
import com.evvenix.corelib.R;
import com.evvenix.corelib.dao.ServerChooseDao;
import com.evvenix.custom.widget.TabPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.viewpagerindicator.TabPageIndicator;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerChooseActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {

    /**
     * Delivers responses back to this activity through the ResponseListener callbacks set in
     * onCreate.
     */
    private ServerChooseDao serverDao;
    /**
     * Null until a response with data arrives; the platform buttons read it when switching lists.
     */
    private ServerBean.ServerListBean serverListBean;

    private ServerListFragment qqFragment;
    private ServerListFragment wechatFragment;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Either "android" or "ios"; each button only acts when it differs from this value, so
     * repeated taps on the selected platform do nothing.
     */
    private String platform = "android";

    /**
     * Order must match the fragments list: index 0 is QQ, index 1 is WeChat.
     */
    private static final String[] tabTitles = {"QQ大区", "微信大区"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_choose);
        serverDao = new ServerChooseDao(this);
        serverDao.setListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        loadServerList();
    }

    private void loadServerList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Request id 100 is the only case onSuccess handles; no parameters are sent.
        serverDao.getServerList(100, params);
    }

    /**
     * The platform buttons get their listeners only here, so they do nothing until the server list
     * has loaded.
     */
    private void setupPager() {
        findViewById(R.id.android_plat).setOnClickListener(this);
        findViewById(R.id.ios_plat).setOnClickListener(this);
        findViewById(R.id.android_plat).setSelected(true);
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);

        qqFragment = new ServerListFragment();
        Bundle bundle = new Bundle();
        // The platform's QQ list is copied into an ArrayList, the type putParcelableArrayList
        // requires.
        ArrayList<ServerBean.ServerListBean.ServerMasterBean> list = new ArrayList<ServerBean.ServerListBean.ServerMasterBean>();
        list.addAll(serverListBean.getAndroid_list().getQq());
        bundle.putParcelableArrayList("server_list", list);
        bundle.putString("plat", platform);
        bundle.putString("channel", "qq");
        qqFragment.setArguments(bundle);
        wechatFragment = new ServerListFragment();
        bundle = new Bundle();
        list = new ArrayList<ServerBean.ServerListBean.ServerMasterBean>();
        list.addAll(serverListBean.getAndroid_list().getWechat());
        bundle.putParcelableArrayList("server_list", list);
        bundle.putString("plat", platform);
        bundle.putString("channel", "wechat");
        wechatFragment.setArguments(bundle);

        fragments.add(qqFragment);
        fragments.add(wechatFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of two (the tab count) keeps both channel pages alive when the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(adapter);

        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabPageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.android_plat) {
            if(platform.equals("ios")) {
                platform = "android";
                findViewById(R.id.android_plat).setSelected(true);
                findViewById(R.id.ios_plat).setSelected(false);
                // platform is updated before the refresh, so each fragment receives the newly
                // selected platform string.
                updateFragments(serverListBean.getAndroid_list());
            }
        } else if (id == R.id.ios_plat) {
            if(platform.equals("android")) {
                platform = "ios";
                findViewById(R.id.android_plat).setSelected(false);
                findViewById(R.id.ios_plat).setSelected(true);
                updateFragments(serverListBean.getIos_list());
            }
        } else if (id == R.id.title) {
            ActivityUtils.finishActivity(this);
        }
    }

    /**
     * Both fragments must already exist, which is true only after setupPager has run.
     */
    private void updateFragments(ServerBean.ServerListBean.PlatServerListBean listBean) {
        qqFragment.updateServers(listBean.getQq(), platform);
        wechatFragment.updateServers(listBean.getWechat(), platform);
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // A null bean, or one whose data is null, leaves the pager unbuilt.
        if (bean != null) {
            switch (requestId) {
                case 100:
                    serverListBean = ((ServerBean) bean).getData();
                    if(serverListBean != null) {
                        setupPager();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {

    }
}
