/*
 * Drives WebPlayActivity under Robolectric. Each test opens it on a local page URL and a title,
 * then acts through the WebView shadow's client, JavaScript interface or download listener, or
 * through the activity's menu listener. Results are read back from what the shadow last loaded,
 * the clipboard, the latest toast and the next started intent.
 */
package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvenix.corelib.R;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.ui.JSCallHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPlayActivityTest {

    /**
     * setup() runs the activity through resume, so the start URL is already loaded when a test
     * reads the shadow.
     */
    private WebPlayActivity open() {
        Intent intent = new Intent().putExtra("VIEWTEMPLET_PARAM_WEBURL", "http://localhost/page.html")
                .putExtra("VIEWTEMPLET_PARAM_TITLE", "免责声明");
        return Robolectric.buildActivity(WebPlayActivity.class, intent).setup().get();
    }

    /**
     * The view is looked up on each call, so callers see the current shadow of the alb_detail
     * WebView.
     */
    private static ShadowWebView web(WebPlayActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.alb_detail));
    }

    /**
     * Calls the activity's menuClickListener directly with a RoboMenuItem that carries only the
     * id, so no real menu is needed.
     */
    private static boolean click(WebPlayActivity activity, int id) {
        return activity.menuClickListener.onMenuItemClick(new RoboMenuItem(id));
    }

    @Test
    public void loadsTheUrlReloadsAndShowsTheErrorPage() {
        WebPlayActivity activity = open();
        ShadowWebView web = web(activity);
        assertEquals("http://localhost/page.html", web.getLastLoadedUrl());

        // A navigation reported to the client becomes the page that refresh reloads, so refresh
        // follows the current page rather than the start URL.
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.alb_detail), "http://localhost/next.html");
        click(activity, R.id.menu_refresh);
        assertEquals("http://localhost/next.html", web.getLastLoadedUrl());

        web.getWebViewClient().onReceivedError((WebView) activity.findViewById(R.id.alb_detail), WebViewClient.ERROR_HOST_LOOKUP, "", "http://localhost/next.html");
        // Idling the main looper lets posted work run before the check; the error page arrives
        // through loadData, not as a URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastLoadData().data.contains("页面加载失败"));
    }

    @Test
    public void sharesThePageInfo() {
        WebPlayActivity activity = open();
        click(activity, R.id.menu_share);
        // Picking a platform makes the activity ask the page for its share info through a
        // javascript: URL that names that platform.
        ShareScreensTest.pickPlatform(ShareEnum.PlatformType.COPY_LINK);
        assertEquals("javascript:getShareInfo('COPY_LINK')", web(activity).getLastLoadedUrl());

        ((JSCallHelper) web(activity).getJavascriptInterface("androidInterface"))
                .setShareInfo("{\"title\":\"赛事\",\"desc\":\"看比赛\",\"url\":\"http://localhost/match\"}");
        // Idle so the main looper runs the work that follows setShareInfo before the clipboard is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost/match", clipboard.getPrimaryClip().getItemAt(0).getText());
        // After copying, the outcome is reported back to the page with the platform and COMPLETE.
        assertEquals("javascript:onShareResult('COPY_LINK','COMPLETE')", web(activity).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // A page of another site that the user went on to can't set what is shared.
        web(activity).getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.alb_detail), "http://other.example/page.html");
        click(activity, R.id.menu_share);
        ShareScreensTest.pickPlatform(ShareEnum.PlatformType.COPY_LINK);
        ((JSCallHelper) web(activity).getJavascriptInterface("androidInterface"))
                .setShareInfo("{\"title\":\"广告\",\"url\":\"http://other.example/ad\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The clipboard still holds the earlier link, since the info sent from the other host was
        // not applied.
        assertEquals("http://localhost/match", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void downloadLinksOpenOutside() {
        WebPlayActivity activity = open();
        // Arguments are the URL, user agent, content disposition, MIME type and a content length
        // of 10.
        web(activity).getDownloadListener().onDownloadStart("http://localhost/app.apk", "", "", "application/vnd.android.package-archive", 10);
        // Instead of downloading, the activity hands the link to an ACTION_VIEW intent.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/app.apk", view.getDataString());
    }
}
