/*
 * An invite screen where tapping the invite text starts a share through ShareManager, but only if
 * the network is available. The activity itself supplies the share content: its text carries the
 * current user's id as the invite code. ShareManager reports share progress back through
 * onPlatformAction, which turns each outcome into a toast. The action bar's home item finishes the
 * screen.
 */
package com.evvenix.corelib.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.core.AppManager;
import com.evvenix.corelib.R;
import com.evvenix.model.ShareContent;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.ui.BaseActivity;

public class UserInviteActivity extends BaseActivity implements
		ShareContentProvider, SharePlatformListener {

	private ShareManager shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_user_invite);
		getSupportActionBar().setTitle("邀请好友");
		findViewById(R.id.invite_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(UserInviteActivity.this)) {
					// shareHelper is assigned later in onCreate, but no click can arrive before
					// onCreate returns, so it is set by then.
					shareHelper.share();
				} else {
					ToastUtils.showToast(UserInviteActivity.this, "当前网络不可用，请检查网络设置");
				}
			}
		});

		// The activity is passed in as the content provider and platform listener that
		// ShareManager calls back.
		shareHelper = new ShareManager(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			ActivityUtils.finishActivity(this);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public ShareContent getShareContent(ShareEnum.PlatformType platform) {
		ShareContent shareData = new ShareContent();
		shareData.setTitle(getResources().getString(R.string.about_share_title));
		shareData.setTitleUrl(getResources().getString(R.string.about_share_titleurl));
		// The user id fills %1$s; for example, id 12345 gives "…邀请码：12345,一起开黑一起刀。".
		shareData.setText(String.format("快来下载注册账号填写邀请码：%1$s,一起开黑一起刀。", AppManager.getInstance().getUserManager().getUserId()));
		shareData.setUrl(getResources().getString(R.string.about_share_url));
		shareData.setSite(getResources().getString(R.string.about_share_site));
		shareData.setSiteUrl(getResources().getString(R.string.about_share_siteurl));
		// If decoding the launcher icon throws, the exception is swallowed and the content is
		// shared without image data.
		try {
			shareData.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
		} catch (Exception ex) {
		}
		return shareData;
	}

	@Override
	public void onPlatformAction(ShareEnum.ActionType actionType,
			ShareEnum.PlatformType platformType) {
		// START and COMPLETE show normal toasts, the error types show error toasts, and any other
		// action type is ignored.
		switch (actionType) {
		case START:
			ToastUtils.showToast(this, getString(R.string.share_start));
			break;
		case COMPLETE:
			showShareResult(platformType);
			break;
		case ERROR:
			ToastUtils.showErrorToast(this, getString(R.string.share_error));
			break;
		case ERROR_EMPTY_SHARE_DATA:
			ToastUtils.showErrorToast(this, getString(R.string.share_empty_data));
			break;
		case ERROR_EMPYT_PLATFORM:
			ToastUtils.showErrorToast(this, getString(R.string.share_empty_platform));
			break;
		case ERROR_NO_WX_CLIENT:
			ToastUtils.showToast(this, getString(R.string.share_error_no_wx_client));
			break;
		default:
			break;
		}
	}

	/**
	 * The MORE platform gets no success toast; every other platform does.
	 */
	private void showShareResult(ShareEnum.PlatformType platformType) {
		switch (platformType) {
		case MORE:
			break;
		default:
			ToastUtils.showToast(this, getString(R.string.share_success));
			break;
		}
	}
}
