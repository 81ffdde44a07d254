package com.evvenix.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvenix.model.ShareContent;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.SharePlatformListener;

/**
 * Shares the provider's content on the platform picked in the share panel, and reports each
 * outcome to the listener. No platform SDK: the text goes to the platform's app, to the chooser
 * (MORE) or to the clipboard (COPY_LINK).
 */
public class ShareManager implements SharePanel.OnPlatformSelectedListener {

    private final Activity activity;
    private final SharePanel sharePanel;

    /**
     * The activity must be the ShareContentProvider and the SharePlatformListener.
     */
    public ShareManager(Activity activity) {
        this.activity = activity;
        sharePanel = new SharePanel(activity, this);
    }

    /**
     * Lets the user pick a platform, then shares on it.
     */
    public void share() {
        showSharePanel();
    }

    public void showSharePanel() {
        sharePanel.show();
    }

    public SharePanel getSharePanel() {
        return sharePanel;
    }

    @Override
    public void onPlatformSelected(ShareEnum.PlatformType type) {
        share(type);
    }

    public void share(ShareEnum.PlatformType platform) {
        SharePlatformListener listener = (SharePlatformListener) activity;
        if (platform == null) {
            listener.onPlatformAction(ShareEnum.ActionType.ERROR_EMPYT_PLATFORM, null);
            return;
        }
        listener.onPlatformAction(ShareEnum.ActionType.START, platform);
        ShareContent content = ((ShareContentProvider) activity).getShareContent(platform);
        if (content == null || content.isEmpty()) {
            listener.onPlatformAction(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, platform);
            return;
        }
        String text = TextUtils.isEmpty(content.getUrl()) ? content.getText() : content.getText() + " " + content.getUrl();
        if (platform == ShareEnum.PlatformType.COPY_LINK) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(content.getTitle(), content.getUrl()));
            listener.onPlatformAction(ShareEnum.ActionType.COMPLETE, platform);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle()).putExtra(Intent.EXTRA_TEXT, text);
        if (platform != ShareEnum.PlatformType.MORE
                && intent.setPackage(platform.packageName).resolveActivity(activity.getPackageManager()) == null) {
            // The platform's app is not installed.
            listener.onPlatformAction(platform.packageName.equals(ShareEnum.PlatformType.WeChat.packageName)
                    ? ShareEnum.ActionType.ERROR_NO_WX_CLIENT : ShareEnum.ActionType.ERROR, platform);
            return;
        }
        activity.startActivity(platform == ShareEnum.PlatformType.MORE ? Intent.createChooser(intent, content.getTitle()) : intent);
        listener.onPlatformAction(ShareEnum.ActionType.COMPLETE, platform);
    }
}
