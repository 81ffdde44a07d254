/*
 * Checks the follow control on the live room screen. While signed out, a tap starts sign-in for a
 * result. Once the user is signed in and RESULT_OK comes back, the follow is sent and the label
 * reads followed. Later taps unfollow and follow again, and each change is checked in the room's
 * fans array on the server.
 */
package com.evvenix.module.sns.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.StandIn;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.VideoLiveActivity;
import com.evvenix.module.user.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void followSignsInFirstThenTogglesThroughTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class).putExtra("room_id", "88");
        VideoLiveActivity activity = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
        final TextView anchor = (TextView) activity.findViewById(R.id.anchor_name);
        // The anchor name shows once the room has loaded, so the follow tap comes after the room
        // data is known.
        StandIn.await(() -> "阿强".equals(anchor.getText().toString()));
        final TextView follow = (TextView) activity.findViewById(R.id.anchor_attention);
        follow.performClick();
        // The sign-in is started for a result, so receiveResult below can hand RESULT_OK back to
        // the screen.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The user is signed in before the result is delivered, so the screen finds a signed-in
        // user when it handles the result.
        standIn.signIn("1001");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        StandIn.await(() -> "已关注".equals(follow.getText().toString()));
        // The array is fetched once and then polled, so the waits below depend on the server
        // changing this same array and not replacing it.
        final JSONArray fans = standIn.server.find("rooms", "room_id", "88").getJSONArray("fans");
        follow.performClick();
        // The label switches at once on the tap, before the server has removed the fan; the wait
        // that follows covers the server side.
        assertEquals("关注", follow.getText().toString());
        StandIn.await(() -> fans.isEmpty());
        assertEquals(0, fans.size());
        follow.performClick();
        StandIn.await(() -> fans.contains("1001"));
        // The fans hold exactly one entry after the second follow, with no duplicate.
        assertEquals("[\"1001\"]", fans.toJSONString());
    }
}
