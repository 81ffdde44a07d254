/*
 * Hosts MyGuessFragment in the root_fragment container under a fixed action bar title and adds an
 * always-shown share action to the action bar. Sharing asks the fragment for a bitmap of its list
 * and sends it with a fixed title, text and links. Platform callbacks only show toasts.
 */
package com.evvenix.module.guess.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.evvenix.model.ShareContent;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.fragment.MyGuessFragment;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.ui.BaseActivity;

/**
 * <p>
 * 类描述：我的竞猜页面
 * <p>
 */
public class MyGuessActivity extends BaseActivity implements
        ShareContentProvider, SharePlatformListener {

    private MyGuessFragment guessFragment;
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_my_guess);
        getSupportActionBar().setTitle("我的竞猜");
        // The fragment is set up before shareManager, so guessFragment is already set when the
        // share action first builds content.
        showGuessFragment();
        shareManager = new ShareManager(this);
    }

    /**
     * The action bar's share button shares the list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item uses R.id.menu_share so onOptionsItemSelected can route it to shareManager.
        MenuItem share = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share).setIcon(R.drawable.ic_menu_share);
        MenuItemCompat.setShowAsAction(share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and share consume the event, and other items go to the base class.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.finishActivity(this);
                result = true;
                break;
            case R.id.menu_share:
                shareManager.share();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void showGuessFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever is in root_fragment. A fragment restored after recreation is
        // replaced by this new one, which is the one getShareContent captures.
        guessFragment = new MyGuessFragment();
        ft.replace(R.id.root_fragment, guessFragment);
        ft.commit();
    }

    @Override
    public ShareContent getShareContent(ShareEnum.PlatformType platformType) {
        ShareContent content = new ShareContent();
        Bitmap bitmap = null;
        // No image is attached when the fragment is missing or returns no bitmap. Otherwise the
        // bitmap is converted to bytes for the share.
        if (guessFragment != null) {
            bitmap = guessFragment.captureListBitmap();
        }

        content.setTitle("快来跟预言帝们一起竞猜嗨翻天");
        content.setText("掌游宝");
        content.setTitleUrl("http://www.app.example/");
        content.setSite("掌游宝");
        content.setSiteUrl("http://www.app.example/");
        if (bitmap != null) {
            byte[] data = BitmapUtils.bitmapToBytes(bitmap);
            content.setImageData(data);
        }

        return content;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType platformAction,
                                 ShareEnum.PlatformType platformType) {
        // Unlike the record page, START only shows a toast and reports nothing. Each error type
        // shows its own string resource.
        switch (platformAction) {
            case START:
                ToastUtils.showToast(this, getString(R.string.share_start));
                break;
            case COMPLETE:
                handleShareComplete(platformType);
                break;
            case ERROR:
                ToastUtils.showErrorToast(this, getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtils.showErrorToast(this, getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtils
                        .showErrorToast(this, getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtils.showToast(this,
                        getString(R.string.share_error_no_wx_client));
                break;
            default:
                break;
        }
    }

    private void handleShareComplete(ShareEnum.PlatformType platformType) {
        // MORE completes silently, and every other platform shows the success toast.
        switch (platformType) {
            case MORE:
                break;
            default:
                ToastUtils.showToast(this, getString(R.string.share_success));
                break;
        }
    }

}
