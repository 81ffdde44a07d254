/*
 * Exercises the guess module's betting path: the match page's header and bet strip, the bet screen
 * reached from that strip, and the countdown formatter. Tests sign a user in through the StandIn
 * rule and wait with StandIn.await until asynchronously loaded text appears. They then assert on
 * views, toasts, started intents and rows read back from the rule's server. betScreen chains the
 * steps: it opens the match page, taps a strip button, takes the intent that tap started and
 * builds GuessBetActivity from it, so the bet screen gets exactly the extras the strip sends.
 */
package com.evvenix.module.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.StandIn;
import com.evvenix.core.AppManager;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.MatchGuessActivity;
import com.evvenix.module.guess.ui.widget.BetEntryView;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.module.user.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessBetTest {

    /**
     * Public so JUnit can apply it; tests read and edit its server field to set up and check
     * stored scores and bets.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as the Activity variant, for a view built in code outside any activity layout.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the match page and waits for its bet strip. */
    private static ActivityController<MatchGuessActivity> match(String matchId) throws Exception {
        // setup() returns before the match answer arrives, so this waits until both the rate and
        // the start time have text.
        Intent intent = new Intent().putExtra("match_id", matchId);
        ActivityController<MatchGuessActivity> page = Robolectric.buildActivity(MatchGuessActivity.class, intent).setup();
        StandIn.await(() -> text(page.get(), R.id.bet_rate_one).length() > 0
                && text(page.get(), R.id.match_time).length() > 0);
        return page;
    }

    /** The bet screen as the strip's first or second button opens it for user 1001 on match m1. */
    private ActivityController<GuessBetActivity> betScreen(boolean first) throws Exception {
        // The user is signed in first, because a signed-out tap on the strip starts LoginActivity
        // instead.
        standIn.signIn("1001");
        ActivityController<MatchGuessActivity> page = match("m1");
        page.get().findViewById(first ? R.id.bet_entry_one : R.id.bet_entry_two).performClick();
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        // The match page is destroyed once its intent is taken, leaving only the bet screen alive.
        page.destroy();
        ActivityController<GuessBetActivity> bet = Robolectric.buildActivity(GuessBetActivity.class, intent).setup();
        StandIn.await(() -> text(bet.get(), R.id.useable_score).length() > 0
                && text(bet.get(), R.id.selected_team_name).length() > 0);
        return bet;
    }

    @Test
    public void betStripShowsTheMarketAndOpensTheBetScreen() throws Exception {
        standIn.signIn("1001");
        ActivityController<MatchGuessActivity> page = match("m1");
        Activity activity = page.get();
        assertEquals("进行中", text(activity, R.id.match_status));
        assertEquals("2025-12-20 19:00", text(activity, R.id.match_time));
        assertEquals(R.drawable.match_2, shadowOf(((ImageView) activity.findViewById(R.id.team_one_score)).getDrawable()).getCreatedFromResId());
        assertEquals("360", text(activity, R.id.bet_total_one));
        assertEquals("120", text(activity, R.id.bet_total_two));
        assertEquals("赔1.80", text(activity, R.id.bet_rate_one));
        assertEquals("追加", text(activity, R.id.bet_entry_one));
        assertEquals("投注", text(activity, R.id.bet_entry_two));
        // The pattern accepts 29 or 30 minutes so a clock tick during the test does not fail it.
        assertTrue(text(activity, R.id.bet_status_tv).matches("距离封盘  01:(29|30):\\d\\d"));

        activity.findViewById(R.id.bet_entry_two).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuessBetActivity.class.getName(), intent.getComponent().getClassName());
        // The second button sends option index 1 along with the quiz JSON whose id is q1.
        assertEquals(1, intent.getIntExtra("extra_bet_option", -1));
        assertTrue(intent.getStringExtra("extra_bet_info").contains("\"id\":\"q1\""));

        // Built in code with only a context, the header loads the match as the inflated one does.
        MatchGuessHeaderView built = new MatchGuessHeaderView(activity);
        // A header made with the one-argument constructor must still load and show the same rate
        // and status as the inflated one.
        built.load(activity, "0", "m1");
        StandIn.await(() -> text(built, R.id.bet_rate_one).length() > 0 && text(built, R.id.match_status).length() > 0);
        assertEquals("赔1.80", text(built, R.id.bet_rate_one));
        assertEquals("进行中", text(built, R.id.match_status));
        built.releaseBetEntry();
        page.destroy();

        // A closed market answers with a toast; signed out, a tap asks to sign in.
        page = match("m2");
        assertEquals("已结束", text(page.get(), R.id.match_status));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.bet_status_iv).getVisibility());
        // m2 is closed, so a tap while signed in answers with a toast instead of opening the bet
        // screen.
        page.get().findViewById(R.id.bet_entry_one).performClick();
        assertEquals("本场比赛竞猜已封盘哦～", ShadowToast.getTextOfLatestToast());
        AppManager.getInstance().getUserManager().logout();
        // Signed out, the same tap starts LoginActivity rather than showing the closed-market
        // toast, so the sign-in check comes first.
        page.get().findViewById(R.id.bet_entry_one).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.destroy();
    }

    @Test
    public void aBetLowersTheUsableScoreAndShowsTheResult() throws Exception {
        ActivityController<GuessBetActivity> bet = betScreen(true);
        GuessBetActivity activity = bet.get();
        assertEquals("1000", text(activity, R.id.useable_score));
        assertEquals("60", text(activity, R.id.my_bet_score));
        // Option 1 fills the amount field with 50.
        activity.findViewById(R.id.bet_option1).performClick();
        assertEquals("50", text(activity, R.id.bet_score_edittext));
        activity.findViewById(R.id.bet_confirm).performClick();
        ViewAnimator animator = (ViewAnimator) activity.findViewById(R.id.view_animator);
        // Child 1 of the animator is the result view, shown once the bet answer arrives.
        StandIn.await(() -> animator.getDisplayedChild() == 1);

        // Worked numbers: usable 1000 - 50 = 950; this user's amount on the option 60 + 50 = 110;
        // the option's total 360 + 50 = 410. The stored usable_score matches the 950 on screen.
        assertEquals("950", text(activity, R.id.useable_score));
        assertEquals("你选择了 红狼 战队", text(activity, R.id.bet_result_1));
        assertEquals("金额: 110掌豆", text(activity, R.id.bet_result_2));
        assertEquals("410", text(activity, R.id.bet_total_one));
        assertEquals(950, standIn.server.find("guess_scores", "user_id", "1001").getIntValue("usable_score"));
        bet.destroy();
    }

    @Test
    public void amountsAreCheckedHereAndByTheServer() throws Exception {
        ActivityController<GuessBetActivity> bet = betScreen(false);
        GuessBetActivity activity = bet.get();
        // The rules page opens through the same VIEWTEMPLET_PARAM_WEBURL extra that
        // WebPlayActivity reads, pointing at a bundled asset.
        activity.findViewById(R.id.score_help).performClick();
        assertEquals("file:///android_asset/guess_score_rules.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
        activity.findViewById(R.id.bet_confirm).performClick();
        // An empty amount is refused on the device with a toast.
        assertEquals("请输入有效掌豆", ShadowToast.getTextOfLatestToast());

        // All in puts the whole score; the server, whose score dropped meanwhile, refuses it with 800.
        activity.findViewById(R.id.bet_option3).performClick();
        // The all-in choice asks for confirmation in a dialog. Idling shows the dialog, and idling
        // after the positive click lets the field take the whole usable score of 1000.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000", text(activity, R.id.bet_score_edittext));
        // Lowering the stored score to 500 makes the 1000 already on screen more than the server
        // allows.
        standIn.server.find("guess_scores", "user_id", "1001").put("usable_score", 500);
        activity.findViewById(R.id.bet_confirm).performClick();
        StandIn.await(activity::isFinishing);
        // Refused, the screen finishes with result code 16 and passes the server's 800 status
        // back; the bets table is then asserted at 9 rows.
        assertEquals(16, shadowOf(activity).getResultCode());
        assertEquals("800", shadowOf(activity).getResultIntent().getStringExtra("statusCode"));
        assertEquals(9, standIn.server.list("bets").size());
        bet.destroy();

        // Opened without bet info, a typed amount is refused as well.
        bet = Robolectric.buildActivity(GuessBetActivity.class).setup();
        // Cleared so the next assertion cannot see a toast left from the earlier screen.
        ShadowToast.reset();
        ((TextView) bet.get().findViewById(R.id.bet_score_edittext)).setText("50");
        bet.get().findViewById(R.id.bet_confirm).performClick();
        assertEquals("请输入有效掌豆", ShadowToast.getTextOfLatestToast());
        bet.destroy();
    }

    @Test
    public void formatCountdown() {
        // Seconds become hours, minutes and seconds: 125 is 2 min 5 s, 3725 is 1 h 2 min 5 s, and
        // 360000 is 100 h, so hours are not cut to two digits.
        assertEquals("00:00:00", BetEntryView.formatCountdown(0));
        assertEquals("00:02:05", BetEntryView.formatCountdown(125));
        assertEquals("01:02:05", BetEntryView.formatCountdown(3725));
        assertEquals("100:00:00", BetEntryView.formatCountdown(360000));
    }
}
