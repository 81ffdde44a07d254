/*
 * Covers the subject grid and each subject's topic list: cell recycling, paging, the gender
 * filter, removal after a delete in the detail screen, a failed reload after a send, the hot row's
 * retry and sending a topic. adapter unwraps the list's TopicFilterAdapter, using the list helper
 * of TopicDetailTest. open builds the topic list and waits until it holds more than two rows.
 * actionItem searches a view tree for an action-bar button, so the filter can be clicked as a user
 * would. Adapter counts are written as sums of the adapter's row groups; for example, 2 + 2 + 5 is
 * nine rows.
 */
package com.evvenix.module.sns.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.activity.TopicSendActivity;
import com.evvenix.module.sns.topic.adapter.TopicFilterAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.fragment.SquareFragment;
import com.evvenix.module.user.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubjectTopicsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static TopicFilterAdapter adapter(Activity activity) {
        ListView list = TopicDetailTest.list(activity);
        // The list's adapter is a HeaderViewListAdapter, so the wrapped TopicFilterAdapter is
        // taken out to reach rows without header offsets.
        return (TopicFilterAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static TopicFilterActivity open(Intent intent) throws Exception {
        TopicFilterActivity activity = Robolectric.buildActivity(TopicFilterActivity.class, intent).setup().get();
        StandIn.await(() -> adapter(activity).getCount() > 2);
        return activity;
    }

    /** The item's button on the action bar, or null when it is not there (in the overflow). */
    static ActionMenuItemView actionItem(android.view.View view, int id) {
        // The search is depth-first and returns the first matching button; a view with another id,
        // or with no children, yields null.
        if (view instanceof ActionMenuItemView
                && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return (ActionMenuItemView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view never enters the loop.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ActionMenuItemView found = actionItem(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void squareOpensASubjectWhoseTopicsPageAndFilter() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The fragment is placed in the plain host's content view, and executePendingTransactions
        // runs the commit now so the grid can be found at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        final GridView grid = (GridView) host.findViewById(R.id.square_grid);
        StandIn.await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // The last cell, which hides its signs, is recycled for the first subject: it shows them again.
        android.view.View first = grid.getAdapter().getView(0, grid.getAdapter().getView(2, null, grid), grid);
        // Cell 2 is built first and handed in as the recycled view for cell 0, so these asserts
        // show the recycled cell shows both signs again.
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.textSiginBefore).getVisibility());
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.textSiginAfter).getVisibility());
        // Clicking cell 0 starts the first subject's topic list, with SUBJECT_ID "1".
        grid.performItemClick(null, 0, 0);
        Intent subject = shadowOf(host).getNextStartedActivity();
        assertEquals("1", subject.getStringExtra(TopicFilterActivity.SUBJECT_ID));

        TopicFilterActivity activity = open(subject);
        final TopicFilterAdapter adapter = adapter(activity);
        assertEquals(2 + 2 + 5, adapter.getCount());
        ListView list = TopicDetailTest.list(activity);
        // Selecting the last row reaches the end of the list and a page of two more topics loads,
        // so nine rows become eleven.
        list.setSelection(list.getCount() - 1);
        StandIn.await(() -> adapter.getCount() == 2 + 2 + 7);

        ActionMenuItemView filter = actionItem(activity.getWindow().getDecorView(), R.id.menu_filter);
        // The tap shows the filter panel, and idling the main looper runs the posted menu update,
        // after which the icon comes from the pressed drawable.
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.menu_filter_p, shadowOf(filter.getItemData().getIcon()).getCreatedFromResId());
        LinearLayout genders = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.label_view)).getChildAt(1);
        // The second child of label_view is the gender row, and its second option leaves three
        // topics, all by 小明, after the two leading rows.
        genders.getChildAt(1).performClick();
        StandIn.await(() -> adapter.getCount() == 2 + 3);
        for (FeedsBean feed : adapter.getList().subList(2, 5)) {
            assertEquals("小明", feed.getUser_name());
        }

        // A subject with no topics asks for its feeds once or twice, then settles.
        grid.performItemClick(null, 2, 2);
        // The third subject has no topics; its intent is read straight from the host's queue.
        TopicFilterActivity noTopics = Robolectric.buildActivity(TopicFilterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The condition never holds, so the test relies on await returning after its wait, which
        // gives the requests time to run.
        StandIn.await(() -> false);
        // The feeds list is kept by reference; if the screen kept asking for feeds, a new list
        // would replace it, and assertSame shows none did.
        List<FeedsBean> settled = noTopics.getFeeds();
        StandIn.await(() -> noTopics.getFeeds() != settled);
        assertSame(settled, noTopics.getFeeds());
        // A hidden footer text shows the list is not left loading more.
        assertFalse(TopicDetailTest.list(noTopics).findViewById(com.evvenix.corelib.R.id.ptr_footer_text).isShown());
    }

    @Test
    public void aTopicDeletedInItsDetailLeavesTheList() throws Exception {
        TopicFilterActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TopicFilterActivity.class)
                .putExtra(TopicFilterActivity.SUBJECT_ID, "1"));
        TopicFilterAdapter adapter = adapter(activity);
        // Row 4 is clicked on a view built outside the list; it starts topic 2007's detail for a
        // result.
        adapter.getView(4, null, TopicDetailTest.list(activity)).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("2007", detail.intent.getStringExtra("topic_id"));
        // Result code 203 with pos 4 removes that row: nine rows become eight, and topic 2006
        // moves up into position 4.
        shadowOf(activity).receiveResult(detail.intent, 203, new Intent().putExtra("pos", 4));
        assertEquals(2 + 2 + 4, adapter.getCount());
        assertEquals("2006", adapter.getItem(4).getId());
    }

    @Test
    public void aFailedReloadAfterASendEndsAndTheHotRowCanBeTappedAgain() throws Exception {
        TopicFilterActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TopicFilterActivity.class)
                .putExtra(TopicFilterActivity.SUBJECT_ID, "1"));
        standIn.signIn("1001");
        activity.findViewById(R.id.sendBtn).performClick();
        ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        // The server is stopped before the send result arrives, so the reload it starts must fail.
        standIn.server.stop();
        shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, new Intent());
        final TextView header = (TextView) activity.findViewById(com.evvenix.corelib.R.id.ptr_header_text);
        // The header reads refreshing right after the result, and returns to the pull-down text
        // once the failed request has ended.
        assertEquals("正在刷新…", header.getText().toString());
        StandIn.await(() -> !"正在刷新…".equals(header.getText().toString()));
        assertEquals("下拉刷新", header.getText().toString());

        final TopicFilterAdapter adapter = adapter(activity);
        final ListView list = TopicDetailTest.list(activity);
        // Tapping row 2 starts a load for the hot row; with the server stopped it fails, and the
        // label must go back to its tappable text, not stay on the loading one.
        adapter.getView(2, null, list).performClick();
        StandIn.await(() -> !hotRow(adapter, list).startsWith("加载中"));
        assertEquals("更多精彩动态", hotRow(adapter, list));
    }

    private static String hotRow(TopicFilterAdapter adapter, ListView list) {
        // A fresh view is built on each call, so the text follows the adapter's current state.
        return ((TextView) adapter.getView(2, null, list).findViewById(R.id.laoding)).getText().toString();
    }

    @Test
    public void aTopicIsSentSignedInAndShownAfterTheRefresh() throws Exception {
        TopicFilterActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), TopicFilterActivity.class)
                .putExtra(TopicFilterActivity.SUBJECT_ID, "1"));
        activity.findViewById(R.id.sendBtn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Signed out, the send button starts sign-in, with request code 105.
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(105, login.requestCode);

        standIn.signIn("1001");
        activity.findViewById(R.id.sendBtn).performClick();
        ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        // Signed in, the same button starts the sender with the subject's title.
        assertEquals("英雄攻略", send.intent.getStringExtra(TopicSendActivity.TOPIC_TITLE));
        TopicSendActivity sender = Robolectric.buildActivity(TopicSendActivity.class, send.intent).setup().get();
        ((EditText) sender.findViewById(R.id.topic_send_content)).setText("今晚一起上分");
        // RoboMenuItem carries only the item id, which is all this commit path needs.
        sender.onOptionsItemSelected(new RoboMenuItem(R.id.menu_commit));
        StandIn.await(sender::isFinishing);
        assertTrue(sender.isFinishing());

        // The sender's own result intent is handed back, which starts the refresh that brings the
        // new topic in.
        shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, shadowOf(sender).getResultIntent());
        final List<FeedsBean> rows = adapter(activity).getList();
        // The rows list was fetched once, so this wait depends on the refresh filling that same
        // list; the new topic lands at index 4.
        StandIn.await(() -> "今晚一起上分".equals(rows.get(4).getTitle()));
        assertEquals("今晚一起上分", rows.get(4).getTitle());
        // The topic takes its author's sex: it shows under 男 with 小明's other three.
        actionItem(activity.getWindow().getDecorView(), R.id.menu_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.label_view)).getChildAt(1)).getChildAt(1).performClick();
        // Two leading rows and four topics by 小明: the three seen in the first test plus the one
        // just sent, now first at index 2.
        StandIn.await(() -> rows.size() == 2 + 4);
        assertEquals("今晚一起上分", rows.get(2).getTitle());
    }
}
