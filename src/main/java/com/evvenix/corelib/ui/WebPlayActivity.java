/*
 * Shows a web page whose address arrives in the launch intent, with a loading dialog, a back/close
 * banner, a popup menu to refresh, open externally or share, and fullscreen video support.
 * WebClient and CustomChromeClient feed page events back into the activity: they keep currentUrl
 * current, dismiss the dialog, unblock images and swap the WebView for a video container. Load
 * errors go through messageHandler, which replaces the page with a bundled error asset. Sharing
 * runs in two steps: picking a platform asks the page's script for share data, and JSCallback
 * receives that reply and starts the share, whose content getShareContent builds.
 */
package com.evvenix.corelib.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.internal.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvenix.PageTracker;
import com.evvenix.core.AppManager;
import com.evvenix.bean.ShareBaseBean;
import com.evvenix.corelib.R;
import com.evvenix.model.ShareContent;
import com.evvenix.share.SharePanel;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.LoadingDialogUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.JSCallHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class WebPlayActivity extends BaseShareActivity {
	/**
	 * Keeps every navigation inside this WebView and drives the loading dialog from page start and
	 * finish events.
	 */
	class WebClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The failed page is stopped and cleared, then message 1 is posted so the handler
			// loads the error asset in a later step rather than inside this callback.
			view.stopLoading();
			view.clearView();
			Message msg = messageHandler.obtainMessage();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True is returned in all cases, so no link is handed to another app; while the
			// activity is finishing the link is swallowed and nothing loads.
			if (!isFinishing()) {
				// Set here as well as in onPageFinished so refresh and the host check in
				// JSCallback see the newest target before it finishes loading.
				currentUrl = url;
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isFinishing()) {
				currentUrl = url;
				webView.requestFocus();
				webView.postInvalidate();
				// Hide the progress dialog
				loadingDialog.dismiss();
				// 等待网页加载完成再显示图片
				webView.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page whose certificate fails validation, with no
			// prompt to the user.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Show the progress dialog
			loadingDialog.show();
			// The dialog shows for every page start, including in-place link loads, and is
			// dismissed at progress 90 or on finish, whichever comes first.
			super.onPageStarted(view, url, favicon);
		}

	}

	private WebView webView;
	/**
	 * Original address from the intent; it is used for opening externally, default share links and
	 * the host comparison in JSCallback, and is null if the extra is absent.
	 */
	private String url = "";
	/**
	 * Follows navigation; refresh reloads this rather than url.
	 */
	private String currentUrl = "";
	/**
	 * Non-null exactly while a fullscreen video view is attached; both custom-view callbacks check
	 * it.
	 */
	private View customView;
	private FrameLayout videoContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * When null or empty, getShareContent falls back to the share_title string.
	 */
	String shareTitle;
	private JSCallback jsCallback;
	private CustomChromeClient customChromeClient;

	public class CustomChromeClient extends WebChromeClient {
		private Bitmap defaultVideoPoster;
		private View loadingView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Fullscreen and hiding the WebView and banner happen before the duplicate check, so a
			// second request while a view is showing keeps them hidden and only dismisses the new
			// view.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			webView.setVisibility(View.GONE);
			findViewById(R.id.game_banner).setVisibility(View.GONE);

			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			videoContainer.addView(view);
			customView = view;
			customViewCallback = callback;
			videoContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (customView == null) {
				return;
			}

			// Leaving video forces portrait orientation, whatever orientation was in use before.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			customView.setVisibility(View.GONE);
			videoContainer.removeView(customView);
			customView = null;
			videoContainer.setVisibility(View.GONE);
			// The callback runs after the view is detached so the page can resume its inline
			// player.
			customViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
			findViewById(R.id.game_banner).setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// defaultVideoPoster has no assignment in this class, so this returns null.
			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once on first use and reused for later videos.
			if (loadingView == null) {
				loadingView = LayoutInflater.from(WebPlayActivity.this).inflate(R.layout.loading, null);
			}
			return loadingView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only a report of exactly 90 matches; if progress skips that value, onPageFinished
			// does the same dismissal and image unblocking.
			if (newProgress == 90) {
				loadingDialog.dismiss();
				// 网页加载到90的时候再显示图片
				webView.getSettings().setBlockNetworkImage(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		// The dialog and views must exist before initWebView registers clients whose callbacks use
		// them, and loadIntentExtras must set url before the load below.
		loadingDialog = new LoadingDialogUtil(this);
		videoContainer = (FrameLayout) findViewById(R.id.video_view);
		webView = (WebView) findViewById(R.id.alb_detail);
		loadIntentExtras();
		initWebView();
		hideActionBar();
		findViewById(R.id.topic_detail_banner).setVisibility(View.VISIBLE);
		final TextView leftTextView = (TextView) findViewById(R.id.title);
		TextView right_close = (TextView) findViewById(R.id.close);
		leftTextView.setText(getString(R.string.title_back));
		right_close.setVisibility(View.VISIBLE);
		right_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// A later listener on the same view replaces this one, so the back label goes back in
		// history instead of always closing.
		leftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showShareMenu(view);
			}
		});

		leftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With history but no network this closes the screen instead of going back.
				if (webView.canGoBack() && NetworkUtils.isNetworkAvailable(WebPlayActivity.this)) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		// With no URL in the intent nothing loads and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Picking a platform stores it in jsCallback and asks the page for share data through
	 * fetchShareInfo; the share itself starts only when the page answers through onShare.
	 */
	private void startShare() {
		shareManager.getSharePanel().setOnPlatformSelectedListener(new SharePanel.OnPlatformSelectedListener() {
			@Override
			public void onPlatformSelected(ShareEnum.PlatformType type) {
				jsCallback.mPlatformType = type;
				JSCallHelper.fetchShareInfo(webView, type.name());
			}
		});
	}

	PopupMenu.OnMenuItemClickListener menuClickListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			boolean handled = true;
			int id = item.getItemId();
			if (id == R.id.menu_refresh) {
				// No-cache is already set in initWebView; it is set again before reloading
				// currentUrl, the page the user navigated to.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.loadUrl(currentUrl);
			} else if (id == R.id.menu_share) {
				startShare();
				shareManager.showSharePanel();
			} else {
				// Opening externally uses the original url, not currentUrl; a start failure is
				// only printed. This branch and any unknown item return false.
				if (id == R.id.menu_third_web) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						ActivityUtils.startActivity(BaseActivity.getCurrentActivity(), intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handled = false;
			}
			return handled;
		}
	};

	@SuppressWarnings("NewApi")
	protected void showShareMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.actionbar_menu_web_share_operate, popupMenu.getMenu());
		try {
			// Access the internal popup helper via reflection
			Field mPopup = popupMenu.getClass().getDeclaredField("mPopup");
			mPopup.setAccessible(true);
			MenuPopupHelper menuPopupHelper = (MenuPopupHelper) mPopup.get(popupMenu);
			popupMenu.setOnMenuItemClickListener(menuClickListener);
			menuPopupHelper.setForceShowIcon(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		popupMenu.show();
	}

	@SuppressWarnings("All")
	private void initWebView() {
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBlockNetworkImage(true);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		customChromeClient = new CustomChromeClient();
		webView.setWebChromeClient(customChromeClient);
		webView.setWebViewClient(new WebClient());
		String userAgent = webView.getSettings().getUserAgentString();

		webView.getSettings().setUserAgentString(BitmapUtils.buildUserAgent(this, userAgent));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setDownloadListener(new DownloadHandler());
		jsCallback = new JSCallback();
		// Below API 17 every public method of the bridge, reflection included, is open to page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(jsCallback, "androidInterface");
		}
	}

	private void loadIntentExtras() {
		TextView banner_title = (TextView) findViewById(R.id.banner_title);
		// If the extras are missing, url and currentUrl stay empty strings and the banner title is
		// left unchanged.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				url = getIntent().getExtras().getString("VIEWTEMPLET_PARAM_WEBURL");
				currentUrl = url;
				banner_title.setText(getIntent().getExtras().getString("VIEWTEMPLET_PARAM_TITLE"));
			}
		}
	}

	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume, so each visible period is tracked
		// once.
		PageTracker.onPageEnd(this);
	}

	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After request 101 returns, the page's jsLoginCallback is called only if the user is now
		// logged in; otherwise nothing is sent to the page.
		if (requestCode == 101) {
			if (AppManager.getInstance().getUserManager().isLogin()) {
				webView.loadUrl("javascript:jsLoginCallback()");
			}
		}
	}

	private class DownloadHandler implements DownloadListener
	{
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			catch (Exception e)
			{
				ToastUtils.showToast(WebPlayActivity.this, "无可用浏览器，请下载后重试");
				e.printStackTrace();
			}
		}
	}

	/**
	 * readLine strips line breaks and lines are joined directly, so an asset "a\nb" returns "ab";
	 * any exception returns null.
	 */
	public String readAssetText(String fileName) {
		String res = null;
		try {
			InputStream in = getResources().getAssets().open(fileName);
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line = "";
			String Result = "";
			while ((line = bufferedReader.readLine()) != null)
				Result += line;
			res = Result;
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	protected Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 1, posted by WebClient.onReceivedError, is handled; other codes are
			// ignored.
			switch (msg.what) {
			case 1:
				String error = readAssetText("error.html");
				webView.loadData(error, "text/html", "utf-8");
				break;

			}
		}

	};

	public boolean isCustomViewShowing() {
		// True while the fullscreen video view is attached.
		return this.customView != null;
	}

	public void hideCustomView() {
		// Does nothing when no custom view is showing, since onHideCustomView returns early.
		customChromeClient.onHideCustomView();
	}

	@Override
	public void onDestroy() {
		// Child views are removed and the WebView destroyed before super, and the field is nulled,
		// so code running after this must not use webView.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as the back label: history is used only when the network is available;
		// otherwise the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && NetworkUtils.isNetworkAvailable(this)) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * mPlatformType is set by startShare before the page replies; mShareBaseBean keeps the page's
	 * last reply for getShareContent.
	 */
	private class JSCallback extends JSCallHelper {
		ShareEnum.PlatformType mPlatformType;
		ShareBaseBean mShareBaseBean = null;

		@Override
		protected void onShare(ShareBaseBean shareBaseBean) {
			// Only a page of the site this screen was opened on may set the share content.
			if (!TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(url).getHost())) {
				return;
			}
			mShareBaseBean = shareBaseBean;
			// Clearing the listener means a later platform choice in the panel no longer fetches
			// page data until startShare runs again from the menu.
			shareManager.getSharePanel().setOnPlatformSelectedListener(null);
			shareManager.share(mPlatformType);
		}
	}

	@Override
	public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
		JSCallHelper.pushShareInfo(webView, platformType.name(), actionType.name());
		switch (actionType) {
		case START:
			ToastUtils.showToast(getApplicationContext(), getString(R.string.share_start));
			return;
		case ERROR:
			ToastUtils.showErrorToast(getApplicationContext(), getString(R.string.share_error));
			return;
		case ERROR_NO_WX_CLIENT:
			ToastUtils.showToast(getApplicationContext(), getString(R.string.share_error_no_wx_client));
			return;
		case COMPLETE:
			showShareResult(platformType);
			return;
		case ERROR_EMPYT_PLATFORM:
			ToastUtils.showErrorToast(getApplicationContext(), getString(R.string.share_empty_platform));
			return;
		case ERROR_EMPTY_SHARE_DATA:
			ToastUtils.showErrorToast(getApplicationContext(), getString(R.string.share_empty_data));
			return;
		}
	}

	@Override
	public ShareContent getShareContent(ShareEnum.PlatformType platformType) {
		// Page-supplied data wins when JSCallback has received any; otherwise the title comes from
		// shareTitle or share_title and the link is url. A missing page image falls back to the
		// launcher icon bitmap.
		ShareContent content = new ShareContent();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		if (jsCallback.mShareBaseBean == null) {
			if (!TextUtils.isEmpty(shareTitle)) {
				content.setTitle(shareTitle);
			} else {
				content.setTitle(getResources().getString(R.string.share_title));
			}
			content.setText(getResources().getString(R.string.share_text));
			content.setUrl(url);
			content.setTitleUrl(url);
			content.setImageData(bitmap);

		} else {
			content.setTitle(jsCallback.mShareBaseBean.getTitle());
			content.setText(jsCallback.mShareBaseBean.getDesc());
			content.setUrl(jsCallback.mShareBaseBean.getUrl());
			content.setTitleUrl(jsCallback.mShareBaseBean.getUrl());
			if (TextUtils.isEmpty(jsCallback.mShareBaseBean.getImgLink())) {
				content.setImageData(bitmap);
			} else {
				content.setImageUrl(jsCallback.mShareBaseBean.getImgLink());
			}
		}

		content.setSite("示例应用");
		content.setSiteUrl("http://www.site.example");

		return content;
	}

	private void showShareResult(ShareEnum.PlatformType platformType) {
		// Copy link shows the copy message, MORE shows nothing, and all other platforms show the
		// share success message.
		switch (platformType) {
		case COPY_LINK:
			ToastUtils.showToast(getApplicationContext(), getString(R.string.copy_success));
			break;
		case MORE:

			break;
		default:
			ToastUtils.showToast(getApplicationContext(), getString(R.string.share_success));
			break;

		}

	}
}
