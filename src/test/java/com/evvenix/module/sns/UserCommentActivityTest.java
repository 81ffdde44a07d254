/*
 * Drives the user reply list screen in Robolectric against the server data held by the StandIn
 * rule. The first test waits for the first page and scrolls to the end to load the second. It then
 * taps each kind of reply row and checks the intent each one starts, and builds the two news
 * screens from two of those intents. The second test empties the reply data and checks the hint
 * shown in place of the list. The helpers open, list, tap and hint all work on one activity, so
 * open must come first.
 */
package com.evvenix.module.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.StandIn;
import com.evvenix.module.sns.news.NewsCommentsActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.SecondCommentListActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.UserCommentActivity;
import com.evvenix.module.sns.topic.activity.UserTopicActivity;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCommentActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * setup() runs create, start and resume, so the views exist and the first page request has
     * been started when this returns.
     */
    private static UserCommentActivity open(String userId) {
        Intent intent = new Intent().putExtra("user_id", userId);
        return Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
    }

    private static ListView list(UserCommentActivity activity) {
        // The list passed back is the inner ListView of the pull-to-refresh wrapper, whose refresh
        // header takes position 0; tap adds one to its index for that reason.
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps the reply at index (the refresh header is row 0) and returns what it started, or null. */
    private static Intent tap(UserCommentActivity activity, int index) {
        // The item is clicked with a null view and id 0, so only the position matters; for example
        // tap(activity, 2) clicks position 3, the third reply.
        list(activity).performItemClick(null, index + 1, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap's checks
        // see only what that tap started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesRepliesAndEachKindOfRowOpensItsTarget() throws Exception {
        final UserCommentActivity activity = open("1001");
        assertEquals("我的回复", activity.getTitle().toString());
        final ListView list = list(activity);
        // Ten replies a page (plus the refresh header and the footer rows); reaching the end loads the rest.
        StandIn.await(() -> list.getCount() == 10 + 2);
        // Positions here are 0 for the header, 1 to 10 for the replies and 11 for the footer, so
        // count - 2 = 10 is the last reply; bringing it into view is what asks for the next page.
        list.setSelection(list.getCount() - 2); // the last reply; the footer can't be selected
        // Advancing the main looper 100 ms lets the scroll callbacks posted by the selection run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second page holds a single reply, so the count goes from 12 to 13.
        StandIn.await(() -> list.getCount() == 11 + 2);
        // With the header at position 0, position 11 is the eleventh reply, the one that came from
        // the second page.
        assertEquals("学到了[微笑]", ((UserRelpyListBean.UserReplyItemBean) list.getItemAtPosition(11)).getContent());

        // The first reply is a comment on a news item: it opens the news comments with the news id
        // and a LastId, both as string extras.
        Intent news = tap(activity, 0);
        assertEquals(NewsCommentsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("501", news.getStringExtra("NewsId"));
        assertEquals("-9002", news.getStringExtra("LastId"));
        // The second reply is a floor in a topic and opens the topic detail with the topic id and
        // the floor as strings.
        Intent floor = tap(activity, 1);
        assertEquals(TopicDetailActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("2001", floor.getStringExtra("topic_id"));
        assertEquals("3", floor.getStringExtra("mLastFloor"));
        // The third reply answers a comment and opens that comment's reply list, flagged with
        // openFromNotify.
        Intent second = tap(activity, 2);
        assertEquals(SecondCommentListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("301", second.getStringExtra("comment_id"));
        assertTrue(second.getBooleanExtra("openFromNotify", false));

        // Position 1 of the header-wrapped adapter is the first reply, the news row; a view built
        // outside the list is enough because its title and avatar have their own click listeners.
        View newsRow = list.getAdapter().getView(1, null, list);
        newsRow.findViewById(R.id.topic_title).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        newsRow.findViewById(R.id.user_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserTopicActivity.class.getName(), home.getComponent().getClassName());
        // The avatar leads to the user home screen in its "other_topic" mode for the replying
        // user, 1001.
        assertEquals("other_topic", home.getStringExtra("type"));
        assertEquals("1001", home.getStringExtra("user_id"));

        // The news targets show the item and its comments, at the reply.
        final NewsDetailActivity item = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        // The news title is filled after an asynchronous load, so the test waits until it is
        // non-empty before reading it.
        StandIn.await(() -> ((TextView) item.findViewById(R.id.news_title)).length() > 0);
        assertEquals("新版本上线", ((TextView) item.findViewById(R.id.news_title)).getText().toString());
        // This is built from the intent the first tap started, so it receives that tap's NewsId
        // and LastId.
        NewsCommentsActivity comments = Robolectric.buildActivity(NewsCommentsActivity.class, news).setup().get();
        final ListView commentList = (ListView) comments.findViewById(R.id.plain_list);
        // The adapter is only set once the comments have loaded, so a null adapter means the load
        // has not finished.
        StandIn.await(() -> commentList.getAdapter() != null);
        assertEquals(2, commentList.getCount());
        // The selection of the reply's comment is posted; after 100 ms of looper time position 1,
        // the second of the two comments, is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, commentList.getCheckedItemPosition());
    }

    @Test
    public void showsTheEmptyViewWhenTheUserHasNoReplies() throws Exception {
        // Both reply collections are emptied before the activity opens, so its first load returns
        // no rows.
        standIn.server.list("comments").clear();
        standIn.server.list("news_comments").clear();
        final UserCommentActivity activity = open("1001");
        // hint returns null until a child sits in the empty slot, so this wait can poll from the
        // start without a cast failing.
        StandIn.await(() -> hint(activity) instanceof TextView);
        assertEquals("还没有回复", ((TextView) hint(activity)).getText().toString());
    }

    /** The view shown in place of the empty list. */
    private static View hint(UserCommentActivity activity) {
        ViewGroup slot = (ViewGroup) list(activity).getEmptyView();
        // A missing slot and an empty slot both give null, which the wait above treats as not yet
        // shown.
        return slot == null || slot.getChildCount() == 0 ? null : slot.getChildAt(0);
    }
}
