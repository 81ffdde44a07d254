/*
 * Exercises MainActivity's tabs, with the StandIn rule serving network replies. Tab clicks
 * recolour the radio buttons and swap the visible fragment. A recreated activity reuses its four
 * restored fragments. The news tab reloads on a connectivity broadcast, and the unread-tips dot
 * follows the tips broadcast. Back must be pressed twice to finish.
 */
package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.evvenix.StandIn;
import com.evvenix.corelib.R;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.support.component.volley.RequestQueueHelper;
import com.evvenix.support.component.util.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Reads a tab's current text colour. The test expects the selected tab to show theme_color and
     * an unselected one t_3.
     */
    private static int color(MainActivity activity, int tab) {
        return ((RadioButton) activity.findViewById(tab)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchAndRestyle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int selected = activity.getResources().getColor(R.color.theme_color);
        assertEquals(selected, color(activity, R.id.select0));

        activity.findViewById(R.id.select1).performClick();
        // FragmentManager commits transactions asynchronously, so the click's transaction is
        // flushed before visibility is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(selected, color(activity, R.id.select1));
        assertEquals(activity.getResources().getColor(R.color.t_3), color(activity, R.id.select0));
        assertTrue(activity.gameFragment.isVisible());
        assertFalse(activity.newsFragment.isVisible());

        activity.findViewById(R.id.select4).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.userFragment.isVisible());
        assertFalse(activity.gameFragment.isVisible());

        // Recreated, the screen takes its restored fragments back instead of adding new ones.
        activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Counting added fragments catches duplicates. With four tab fragments, adding new ones on
        // top of the restored ones would push the count above four.
        int added = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            added += fragment != null && fragment.isAdded() ? 1 : 0;
        }
        assertEquals(4, added);
        // The tab picked before recreation stays visible afterwards.
        assertTrue(activity.userFragment.isVisible());
        assertFalse(activity.newsFragment.isVisible());
        assertFalse(activity.messageFragment.isVisible());
    }

    @Test
    public void recommendTabListsNewsAndReloadsWhenTheNetworkChanges() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ListView news = (ListView) activity.newsFragment.getView();
        // await idles the main looper while polling, because the news reply is delivered through
        // it.
        StandIn.await(() -> news.getCount() == 2);
        assertEquals("冬季赛程公布", news.getItemAtPosition(0));

        JSONObject item = new JSONObject();
        item.put("id", "503");
        item.put("title", "战队转会");
        item.put("time", "1765100000");
        // Adding an item to the server's news list before the broadcast makes the reload visible:
        // the count goes from 2 to 3 and the new item shows first.
        standIn.server.list("news").add(item);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.await(() -> news.getCount() == 3);
        assertEquals("战队转会", news.getItemAtPosition(0));
    }

    @Test
    public void tipsDotFollowsTheBroadcastAndBackTwiceExits() throws Exception {
        // The message tab loads its groups twice (first load, then a fresh one); each finds unread
        // messages and sends the tips broadcast.
        AtomicInteger loads = new AtomicInteger();
        // Counts finished requests tagged MessageDao.TAG, so the dot is checked only after both
        // group loads have completed.
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            if (MessageDao.TAG.equals(request.getTag())) {
                loads.incrementAndGet();
            }
        };
        RequestQueueHelper.getRequestQueue().addRequestFinishedListener(counter);
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StandIn.await(() -> loads.get() == 2);
        // The listener is removed so it does not stay on the shared request queue after this test.
        RequestQueueHelper.getRequestQueue().removeRequestFinishedListener(counter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_tips).getVisibility());
        // isUpData false in the tips broadcast must hide the dot as INVISIBLE, not GONE.
        activity.sendBroadcast(new Intent(BitmapUtils.getBroadcastAction(activity)).putExtra("isUpData", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.msg_tips).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts; the second, sent right after, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
