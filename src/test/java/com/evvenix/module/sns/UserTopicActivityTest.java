/*
 * Checks the user topic screen in two modes: a user's favourites, where tapping a row opens that
 * topic, and another user's home reached through the app's user router, which lists that user's
 * topics. open builds the screen from an intent, checks its title, waits for the expected rows and
 * returns the list. The list's context is the activity itself, which is where the test reads the
 * intents started from it.
 */
package com.evvenix.module.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evvenix.StandIn;
import com.evvenix.core.AppManager;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.UserTopicActivity;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTopicActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Each list has a header and a footer row, so two favourites make 4 rows and four topics make
     * 6.
     */
    private static ListView open(Intent intent, String title, int topics) throws Exception {
        UserTopicActivity activity = Robolectric.buildActivity(UserTopicActivity.class, intent).setup().get();
        assertEquals(title, activity.getTitle().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StandIn.await(() -> list.getCount() == topics + 2);
        // The count is asserted again after the wait, since await can return without its condition
        // holding.
        assertEquals(topics + 2, list.getCount());
        return list;
    }

    @Test
    public void favouritesOpenTheTopicAndTheUserHomeListsTheUsersTopics() throws Exception {
        Intent favs = new Intent().putExtra("user_id", "1001").putExtra("type", "fav");
        ListView list = open(favs, "我的收藏", 2);
        // Position 1 of the wrapped adapter is the first favourite, topic 2003; the row view
        // handles the click itself.
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2003", detail.getStringExtra("topic_id"));

        Bundle user = new Bundle();
        user.putString("user_id", "1002");
        // The router is given the list's activity, the number 1 and a bundle naming user 1002; the
        // intent it starts is then opened as a second screen.
        AppManager.getInstance().getUserRouter().openUserPage((android.app.Activity) list.getContext(), 1, user);
        Intent home = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        open(home, "TA的话题", 4);
    }
}
