/*
 * Checks the topic detail screen and the comment report flow. The first test loads topic 2001 and
 * checks its header, its author's avatar and three comments. A comment's nested replies start
 * capped behind a more row: the first tap on that row loads more in place, and the next opens the
 * comment's full reply list. A topic with no comments shows the empty layout. The second test
 * long-presses a comment, and the report is sent only once a reason is chosen. The static list
 * helper is also used by SubjectTopicsTest.
 */
package com.evvenix.module.sns.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.StandIn;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.ReporterActivity;
import com.evvenix.module.sns.topic.activity.SecondCommentListActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.adapter.FeedsCommentsAdapter;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * It is package-visible and static so SubjectTopicsTest can reach the same inner ListView.
     */
    static ListView list(android.app.Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void commentsShowAndNestedRepliesGrowThenOpenTheSecondList() throws Exception {
        // The author's avatar is set to a file URL of the launcher PNG, so the image loads from
        // disk and its width of 48 can be checked.
        String avatar = "file://" + new java.io.File("src/main/res/drawable/ic_launcher.png").getAbsolutePath();
        standIn.server.find("users", "user_id", "1002").put("avatar", avatar);
        // The new reply goes under comment 302 before the screen opens, making it that comment's
        // one reply; 302 is the comment at adapter position 1.
        standIn.server.list("comments").add(JSONObject.parseObject(
                "{id:'3201',parent_id:'302',user_id:'1001',publish_time:1765002060,content:'收到',images:[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", "2001");
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ListView list = list(activity);
        final FeedsCommentsAdapter adapter = (FeedsCommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> adapter.getCount() == 3);
        assertEquals("赞 1", ((TextView) activity.findViewById(R.id.topic_up)).getText().toString());
        assertEquals("阿强", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("德玛西亚", ((TextView) activity.findViewById(R.id.server_name)).getText().toString());
        android.widget.ImageView shown = (android.widget.ImageView) activity.findViewById(R.id.user_avatar);
        // The avatar arrives asynchronously, so the test waits for a drawable 48 wide before
        // asserting.
        StandIn.await(() -> shown.getDrawable().getIntrinsicWidth() == 48);
        assertEquals(48, shown.getDrawable().getIntrinsicWidth());

        View row = adapter.getView(0, null, list);
        LinearLayout replies = (LinearLayout) row.findViewById(R.id.second_comments);
        // Comment 301 shows a more row and 4 replies, with 12 more held back, so 16 in all.
        assertEquals(1 + 4, replies.getChildCount());
        assertEquals("更多12条回复", ((TextView) replies.getChildAt(0)).getText().toString());
        // That row recycled for the comment with one reply shows the reply and no "more".
        LinearLayout recycled = (LinearLayout) adapter.getView(1, row, list).findViewById(R.id.second_comments);
        // Rebinding the row to comment 302 reuses the same container and rebuilds it to one reply,
        // hiding the more row.
        assertSame(replies, recycled);
        assertEquals(1 + 1, recycled.getChildCount());
        assertEquals(View.GONE, recycled.getChildAt(0).getVisibility());
        // A fresh view is built because the recycled one now shows comment 302.
        replies = (LinearLayout) adapter.getView(0, null, list).findViewById(R.id.second_comments);
        replies.getChildAt(0).performClick();
        // The first tap on the more row loads more replies in place: 4 become 14, and the label
        // drops to 2 more.
        StandIn.await(() -> adapter.getList().get(0).getComments().size() == 14);
        replies = (LinearLayout) adapter.getView(0, null, list).findViewById(R.id.second_comments);
        assertEquals(1 + 14, replies.getChildCount());
        assertEquals("更多2条回复", ((TextView) replies.getChildAt(0)).getText().toString());
        // With 14 shown, the more row opens the full reply list for comment 301 instead of loading
        // again.
        replies.getChildAt(0).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondCommentListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("301", second.getStringExtra("comment_id"));

        SecondCommentListActivity secondList = Robolectric.buildActivity(SecondCommentListActivity.class, second).setup().get();
        final ListView secondRows = list(secondList);
        // The list's count includes its header and footer rows, so it passes 16 once the 16
        // replies (14 shown plus 2 more) are in.
        StandIn.await(() -> secondRows.getAdapter().getCount() > 16);
        assertEquals(16, ((HeaderViewListAdapter) secondRows.getAdapter()).getWrappedAdapter().getCount());

        // A topic with no comments invites the first one.
        TopicDetailActivity noComments = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(intent).putExtra("topic_id", "2007")).setup().get();
        // The empty layout may not be inflated yet, so the view is checked for null before
        // isShown.
        StandIn.await(() -> noComments.findViewById(R.id.comments_empty_layout) != null
                && noComments.findViewById(R.id.comments_empty_layout).isShown());
        assertTrue(noComments.findViewById(R.id.comments_empty_layout).isShown());
    }

    @Test
    public void aLongPressReportsTheCommentOnceAReasonIsPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("topic_id", "2001");
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        ListView list = list(activity);
        final FeedsCommentsAdapter adapter = (FeedsCommentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> adapter.getCount() == 3);
        // populateItems lays out the list's children, so getChildAt can reach them; header count +
        // 1 is comment 302.
        shadowOf(list).populateItems();
        // The long press is taken, so no tap on the row follows it.
        assertTrue(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.item).performLongClick());
        // The long press opens the report screen for comment 302.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("302", report.getStringExtra("targetId"));

        ReporterActivity reporter = Robolectric.buildActivity(ReporterActivity.class, report).setup().get();
        assertEquals("阿强：补充两张图", ((TextView) reporter.findViewById(R.id.report_nameandcontent)).getText().toString());
        // A commit with no reason only shows the prompt toast.
        reporter.onOptionsItemSelected(new RoboMenuItem(R.id.menu_commit));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) reporter.findViewById(R.id.report_id_02)).setChecked(true);
        reporter.onOptionsItemSelected(new RoboMenuItem(R.id.menu_commit));
        StandIn.await(reporter::isFinishing);
        assertTrue(reporter.isFinishing());
        // Choosing report_id_02 stores a report for 302 with reason "1" and type "2".
        JSONObject stored = standIn.server.list("topic_reports").getJSONObject(0);
        assertEquals("302", stored.getString("target_id"));
        assertEquals("1", stored.getString("reason"));
        assertEquals("2", stored.getString("type"));
    }
}
