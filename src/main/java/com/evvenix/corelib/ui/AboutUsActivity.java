/*
 * Shows the about screen. On creation it builds a share helper from this activity, sets the
 * layout, and shows the logged-in user's nickname and a coloured count of days used, or hides both
 * when no user is logged in. Taps on the duty and official website rows open WebPlayActivity with
 * a URL and a title from string resources, and the share row starts ShareManager when the network
 * is available. The activity implements the share content provider and platform listener
 * interfaces, supplying one fixed set of share content and turning each share outcome into a
 * toast.
 */
package com.evvenix.corelib.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.corelib.R;
import com.evvenix.core.AppManager;
import com.evvenix.model.ShareContent;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.SharePlatformListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtils;
import com.evvenix.ui.BaseActivity;

/**
 * about
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener,
        ShareContentProvider, SharePlatformListener {

    /**
     * Created in onCreate before initViews registers any click listener, so it already exists when
     * onClick can first be reached.
     */
    private ShareManager shareHelper;
    private TextView nicknameView;
    private TextView useTimeView;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ShareManager(this);
        setTitle(getString(R.string.about));
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_about_us);
        setActionBar();
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        nicknameView = (TextView) findViewById(R.id.nickname);
        useTimeView = (TextView) findViewById(R.id.use_time);
        iconView = (ImageView) findViewById(R.id.icon);
        // A long press on the icon shows the string from BitmapUtils.getAppInfo as a long toast.
        // Returning false leaves the event unconsumed.
        iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String path = BitmapUtils.getAppInfo(getCurrentActivity());
                ToastUtils.showLong(getCurrentActivity(),path);
                return false;
            }
        });

        if (AppManager.getInstance().getUserManager().isLogin()) {
            // One is added to the used-day count, so a user on the first day sees 1 rather than 0.
            Long userTime = AppManager.getInstance().getUserManager().getUsedDays() + 1L;
            // Colours t_1 and t_7 come from the current theme and fall back to the plain colour
            // resources when the theme leaves them undefined. The TypedArray is recycled right
            // after reading because it is a pooled object.
            TypedArray typedArray = this.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
            int textColor = typedArray.getColor(R.styleable.EvvenixTheme_t_1, getResources().getColor(R.color.t_1));
            int daysColor = typedArray.getColor(R.styleable.EvvenixTheme_t_7, getResources().getColor(R.color.t_7));
            typedArray.recycle();
            // The text is split into three spans by character offsets. The fixed prefix is 8
            // characters, so with userTime 12 the prefix gets textColor over 0..8, the number
            // gets daysColor over 8..10, and the closing "天了" gets textColor over 10..12.
            String source = "掌游宝已经陪伴您" + userTime + "天了";
            SpannableString styledText = new SpannableString(source);
            styledText.setSpan(new ForegroundColorSpan(textColor), 0, "掌游宝已经陪伴您".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(daysColor), "掌游宝已经陪伴您".length(), ("掌游宝已经陪伴您" + userTime).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(textColor), ("掌游宝已经陪伴您" + userTime).length(), source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            useTimeView.setText(styledText);

            nicknameView.setText(AppManager.getInstance().getUserManager().getUserInfo().getNickname());
        } else {
            // For a guest, both views are set to GONE, so they take no space in the layout.
            nicknameView.setVisibility(View.GONE);
            useTimeView.setVisibility(View.GONE);
        }

        // Only these three views get this activity as their click listener, so onClick is reached
        // only for their ids.
        findViewById(R.id.duty).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.official_website).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home (the up arrow) finishes the activity through ActivityUtils and reports the item as
        // handled. Any other item goes to the superclass, and its result is returned.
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
    protected void onResume() {
        super.onResume();
        // On each resume, the soft keyboard is hidden if the input method is active and a focused
        // view has a window token. The null checks avoid a crash when nothing has focus.
        // HIDE_NOT_ALWAYS keeps open a keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs on every click before the id is tested. Sharing starts only when
        // isNetworkAvailable also returns true.
        NetworkUtils.checkNetwork(this);
        if (view.getId() == R.id.duty) {
            // The URL and the title are read from string resources, so the pages can change per
            // locale or build without code changes.
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", getString(R.string.duty_url));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", getString(R.string.duty));
            ActivityUtils.startActivity(this, WebPlayActivity.class, bundle);
        } else if (view.getId() == R.id.share) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                shareHelper.share();
            }
        } else if (view.getId() == R.id.lol_info) {
            Uri uri = Uri.parse("market://search?q=pname:" + BitmapUtils.getPackageName(this));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtils.startActivity(getCurrentActivity(), intent);
        } else if (view.getId() == R.id.official_website) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_WEBURL", getString(R.string.official_website));
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", getString(R.string.official_website_title));
            ActivityUtils.startActivity(this, WebPlayActivity.class, bundle);
        }
    }

    @Override
    public ShareContent getShareContent(ShareEnum.PlatformType platformType) {
        // Content is built fresh on each call, so the launcher bitmap is decoded again every time.
        // The platform type is ignored, so every platform gets the same content.
        ShareContent content = new ShareContent();
        content.setTitle(getResources().getString(R.string.about_share_title)); //标题
        content.setText(getResources().getString(R.string.about_share_content));//内容
        content.setTitleUrl(getResources().getString(R.string.about_share_titleurl));//标题链接
        content.setUrl(getResources().getString(R.string.about_share_url));//内容链接
        content.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        content.setSite(getResources().getString(R.string.about_share_site));//分享到官网
        content.setSiteUrl(getResources().getString(R.string.about_share_siteurl));//分享到官网的链接
        return content;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType type, ShareEnum.PlatformType platformType) {
        // START and the missing-client error use the short toast helper, and the other three error
        // cases use showLong. Action types not listed here reach default and show nothing.
        switch (type) {
            case START:
                ToastUtils.showToast(getApplicationContext(), this.getString(R.string.share_start));
                break;
            case COMPLETE:
                toastShareResult(platformType);
                break;
            case ERROR:
                ToastUtils.showLong(getApplicationContext(), getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtils.showLong(getApplicationContext(), getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtils.showLong(getApplicationContext(), getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.share_error_no_wx_client));
                break;

            default:
                break;
        }
    }

    private void toastShareResult(ShareEnum.PlatformType platformType) {
        // MORE shows no toast, COPY_LINK reports the copy, and every other platform gets the
        // generic success message.
        switch (platformType) {
            case MORE:
                break;
            case COPY_LINK:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.copy_success));
                break;
            default:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.share_success));
                break;
        }
    }
}
