/*
 * Covers the about and invite screens and ShareManager, with StandIn supplying the signed-in user.
 * The about screen shows the nickname and day count, or hides both when signed out, and its rows
 * open the web screen. Sharing shows a toast for each outcome. A screen with empty content gets an
 * empty-data action and starts nothing. Inviting shares the user id and stops without a network.
 */
package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.corelib.R;
import com.evvenix.model.ShareContent;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareContentProvider;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.SharePlatformListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Clicking the item at the constant's ordinal relies on the dialog listing platforms in
     * PlatformType declaration order. The looper is drained before the click so the dialog exists,
     * and after it so the pick's effects are done.
     */
    static void pickPlatform(ShareEnum.PlatformType type) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsTheUserAndOpensWebRows() {
        standIn.signIn("1001");
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        CharSequence days = ((TextView) activity.findViewById(R.id.use_time)).getText();
        // The count is whole 86400-second days since the fixed start second, plus one so the start
        // day counts as day 1. At the start second it gives 1; 86,400 seconds later it gives 2.
        long expected = (System.currentTimeMillis() / 1000 - 1764547200L) / 86400 + 1;
        assertEquals("掌游宝已经陪伴您" + expected + "天了", days.toString());
        ForegroundColorSpan[] spans = ((Spanned) days).getSpans(0, days.length(), ForegroundColorSpan.class);
        // The second ForegroundColorSpan must use t_7; fewer than two spans would make this index
        // throw.
        assertEquals(activity.getResources().getColor(R.color.t_7), spans[1].getForegroundColor());

        activity.findViewById(R.id.duty).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPlayActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its URL through the VIEWTEMPLET_PARAM_WEBURL extra, which must equal
        // the duty_url string.
        assertEquals(activity.getString(R.string.duty_url), web.getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
    }

    @Test
    public void aboutSignedOutHidesTheUser() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.nickname).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.use_time).getVisibility());
    }

    @Test
    public void sharingTheAppReportsEachOutcome() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        activity.findViewById(R.id.share).performClick();
        pickPlatform(ShareEnum.PlatformType.WeChat);
        // Robolectric has no WeChat client installed, so this share must end in the no-client
        // toast.
        assertEquals(activity.getString(R.string.share_error_no_wx_client), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share).performClick();
        pickPlatform(ShareEnum.PlatformType.COPY_LINK);
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // COPY_LINK must put the about share URL on the clipboard as the first item of the primary
        // clip.
        assertEquals(activity.getString(R.string.about_share_url), clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /** A screen with nothing to share. */
    public static class EmptyShare extends Activity implements ShareContentProvider, SharePlatformListener {
        /**
         * Records each action ShareManager reports, in order, so the test can check which step was
         * reached.
         */
        final List<ShareEnum.ActionType> actions = new ArrayList<ShareEnum.ActionType>();

        @Override
        public ShareContent getShareContent(ShareEnum.PlatformType platformType) {
            return new ShareContent();
        }

        @Override
        public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
            actions.add(actionType);
        }
    }

    @Test
    public void emptyContentIsNotShared() {
        EmptyShare activity = Robolectric.setupActivity(EmptyShare.class);
        new ShareManager(activity).share(ShareEnum.PlatformType.MORE);
        // Index 1 is checked, so one action is expected to be reported before the empty-data
        // error.
        assertEquals(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, activity.actions.get(1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inviteSharesTheUidAndNeedsTheNetwork() {
        standIn.signIn("1001");
        UserInviteActivity activity = Robolectric.setupActivity(UserInviteActivity.class);
        activity.findViewById(R.id.invite_tv).performClick();
        pickPlatform(ShareEnum.PlatformType.MORE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // MORE starts a chooser, and the actual send intent is nested in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码：1001,"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the next invite click must stop at the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.invite_tv).performClick();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
