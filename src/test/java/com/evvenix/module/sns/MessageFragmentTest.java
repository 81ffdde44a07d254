/*
 * Tests MessageFragment, the message tab, hosted in a plain FragmentActivity. It covers the list
 * of message groups with the unread total in the banner title, ignoring all, the empty hint with
 * pull to refresh, and the retry hint when the server is stopped. It also covers deleting a group
 * from the context menu and opening a group whose max_id result marks it read. open() registers a
 * receiver for the BitmapUtils broadcast action, so tips holds the latest broadcast sent. Tests
 * without signIn see different counts than user 1001, for example 3 unread rather than 5.
 */
package com.evvenix.module.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.fragment.MessageFragment;
import com.evvenix.support.component.util.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Written by the receiver that each open() registers; null until a broadcast arrives.
     */
    private Intent tips;

    /** The message tab in a plain host, after its first answer and the fresh reload that follows it. */
    private MessageFragment open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tips = intent;
            }
        }, new IntentFilter(BitmapUtils.getBroadcastAction(app)));
        // A bare FragmentActivity, so the fragment is added to android.R.id.content by hand.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now so the fragment's list view exists before the waits below.
        host.getSupportFragmentManager().executePendingTransactions();
        StandIn.await(() -> rows(fragment) != null);
        final ListAdapter first = rows(fragment);
        // Waits for a second adapter object to replace the first, which is the reload that follows
        // the first answer.
        StandIn.await(() -> rows(fragment) != first);
        return fragment;
    }

    private static ListAdapter rows(MessageFragment fragment) {
        ListAdapter adapter = fragment.getListView().getAdapter();
        // Unwraps the header adapter so counts leave out the refresh header; null before any
        // adapter is set.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static String text(MessageFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The text of the hint in place of the empty list, or null. */
    private static String hint(MessageFragment fragment) {
        // The empty view's first child holds the hint.
        android.view.View hint = ((android.view.ViewGroup) fragment.getListView().getEmptyView()).getChildAt(0);
        return hint instanceof TextView ? ((TextView) hint).getText().toString() : null;
    }

    private static void confirm() {
        // Idle so the dialog is shown before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsGroupsWithUnreadCountSendsTipsAndIgnoresAll() throws Exception {
        standIn.signIn("1001");
        final MessageFragment fragment = open();
        assertEquals(2, rows(fragment).getCount());
        assertEquals("消息(5)", text(fragment, R.id.banner_title));
        assertEquals("忽略全部", text(fragment, R.id.ignore_state));
        // isUpData is true while unread messages remain.
        assertTrue(tips.getBooleanExtra("isUpData", false));

        fragment.getView().findViewById(R.id.ignore_state).performClick();
        confirm();
        StandIn.await(() -> "已忽略".equals(text(fragment, R.id.ignore_state)));
        assertEquals("消息", text(fragment, R.id.banner_title));
        // With a default of true, this passes only when the extra is set to false.
        assertFalse(tips.getBooleanExtra("isUpData", true));
        // The server keeps the read state: a fresh tab (from the kept list, then the server) has none unread.
        MessageFragment again = open();
        assertEquals("0", again.getList().getItem(0).getUnread());
        assertEquals("0", again.getList().getItem(1).getUnread());
    }

    @Test
    public void withNoGroupsAPullOverTheEmptyHintRefreshes() throws Exception {
        // Cloned before clearing so the groups can be put back before the pull.
        com.alibaba.fastjson.JSONArray groups = (com.alibaba.fastjson.JSONArray) standIn.server.list("message_groups").clone();
        standIn.server.list("message_groups").clear();
        final MessageFragment fragment = open();
        assertEquals("暂无新消息", hint(fragment));
        standIn.server.list("message_groups").addAll(groups);
        StandIn.pull(fragment.getView().findViewById(R.id.pull_refresh_list));
        // Without signIn, only the announcement group comes back.
        StandIn.await(() -> rows(fragment).getCount() == 1);
        assertEquals("announcement", fragment.getList().getItem(0).getType());
    }

    @Test
    public void unreachableTheRetryViewShowsUnderTheTabTitle() throws Exception {
        // Stopped before the host starts, so the first load already fails.
        standIn.server.stop();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        StandIn.await(() -> fragment.getString(R.string.retry_loading).equals(hint(fragment)));
        assertEquals(fragment.getString(R.string.retry_loading), hint(fragment));
        // The banner keeps the plain title, with no count.
        assertEquals("消息", text(fragment, R.id.banner_title));
    }

    /** Long press on the first group, delete, confirm. */
    private static void deleteFirst(MessageFragment fragment) {
        // onContextItemSelected is called directly with an item whose menu info points at a list
        // position, with a null target view and id 0.
        fragment.onContextItemSelected(new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // List position 1 is the first group (the refresh header is position 0).
                return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
            }
        });
        confirm();
        // Idle again so the delete and its list update can run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressDeletesTheGroup() throws Exception {
        standIn.signIn("1001");
        final MessageFragment fragment = open();
        deleteFirst(fragment);
        StandIn.await(() -> rows(fragment).getCount() == 1);
        assertEquals("announcement", fragment.getList().getItem(0).getType());
        // A fresh tab also has one group, so the delete reached the server.
        assertEquals(1, open().getList().getSize());
    }

    @Test
    public void aGuestDeletingAgainAfterAFailureStillSeesTheNextAnnouncement() throws Exception {
        final MessageFragment fragment = open();
        standIn.server.stop();
        // With the server stopped this delete fails; a new server from StandIn.start() then takes
        // its place in the rule.
        deleteFirst(fragment);
        standIn.server = StandIn.start();
        // The second try succeeds and leaves no rows.
        deleteFirst(fragment);
        StandIn.await(() -> rows(fragment).getCount() == 0);
        // A new announcement with id 4 is added on the server; the fresh tab counts it as 1
        // unread.
        standIn.server.list("messages").add(com.alibaba.fastjson.JSONObject.parseObject(
                "{type:'announcement',id:'4',content:'新赛季开启',time:'1765400000'}"));
        MessageFragment again = open();
        assertEquals(1, again.getList().getSize());
        assertEquals("1", again.getList().getItem(0).getUnread());
    }

    @Test
    public void tappingAGroupOpensItsMessagesWhoseMaxIdMarksItRead() throws Exception {
        final MessageFragment fragment = open();
        // Without signIn the banner total is 3.
        assertEquals("消息(3)", text(fragment, R.id.banner_title));
        fragment.getListView().performItemClick(null, 1, 0);
        // The group screen is started for a result.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(AdminMessagesActivity.class.getName(), started.getComponent().getClassName());

        final Activity messages = Robolectric.buildActivity(AdminMessagesActivity.class, started).setup().get();
        // Waits for AdminMessagesActivity to set its result, which carries max_id "3".
        StandIn.await(() -> shadowOf(messages).getResultIntent() != null);
        Intent result = shadowOf(messages).getResultIntent();
        assertEquals("3", result.getStringExtra("max_id"));

        final Object before = fragment.getList();
        // The result is fed back with request code 10 and RESULT_OK. The fragment then builds a
        // new list whose first group has nothing unread, and the banner drops its count.
        fragment.onActivityResult(10, Activity.RESULT_OK, result);
        StandIn.await(() -> fragment.getList() != before);
        assertEquals("0", fragment.getList().getItem(0).getUnread());
        assertEquals("消息", text(fragment, R.id.banner_title));
    }
}
