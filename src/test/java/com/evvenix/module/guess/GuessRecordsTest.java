/*
 * Covers the my-guesses screen and single bet records. MyGuessActivity hosts MyGuessFragment,
 * whose list pages bet records, refreshes on a pull from the top, shares, and opens
 * GuessRecordActivity for a tapped row; its level icon follows the user's wins. Each test edits
 * the StandIn rule's server tables in place, mainly bets, to shape what each screen loads. List
 * counts are written as headers plus rows plus footer, with two headers (pull, stats) and one
 * footer, so 2 + 5 + 1 is the first page of 5 records.
 */
package com.evvenix.module.guess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.evvenix.StandIn;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.GuessRecordActivity;
import com.evvenix.module.guess.bean.MyBetRecordListBean;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.guess.ui.fragment.MyGuessFragment;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.volley.RequestQueueHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuessRecordsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Maps visibility to + or -, so three buttons can be compared as one string such as "--+".
     */
    private static String shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
    }

    private static ActivityController<MyGuessActivity> myGuesses() throws Exception {
        // visible() shows the activity's window, so the list can scroll and its selection can
        // trigger paging.
        ActivityController<MyGuessActivity> page = Robolectric.buildActivity(MyGuessActivity.class).setup().visible();
        Fragment fragment = page.get().getSupportFragmentManager().findFragmentById(R.id.root_fragment);
        // Waits until the stats are in and the list has more than its two headers.
        StandIn.await(() -> ((MyGuessFragment) fragment).hasBetInfo() && listOf(page).getCount() > 2);
        return page;
    }

    private static ListView listOf(ActivityController<MyGuessActivity> page) {
        // The fragment is looked up again on each call rather than held.
        return ((MyGuessFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.root_fragment)).getListView();
    }

    @Test
    public void myGuessesPagesTheRecordsAndOpensOne() throws Exception {
        standIn.signIn("1001");
        ActivityController<MyGuessActivity> page = myGuesses();
        View root = page.get().findViewById(R.id.root_fragment);
        assertEquals("7", text(root, R.id.guess_count));
        assertEquals("2", text(root, R.id.win_count));
        assertEquals("1000", text(root, R.id.my_score));
        ListView list = listOf(page);
        // The first page: 5 rows between 2 headers (pull, stats) and the footer; scrolling to its
        // end loads the next page, whose 2 rows (fewer than a page) end the list.
        assertEquals(2 + 5 + 1, list.getCount());
        // Selecting the row before the footer scrolls to the end, which asks for the next page.
        list.setSelection(list.getCount() - 2);
        StandIn.await(() -> {
            // Each poll advances the main looper by 50 ms so posted and delayed list work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getCount() == 2 + 7 + 1;
        });
        assertEquals(2 + 7 + 1, list.getCount());
        assertEquals("没有更多了", text(list, com.evvenix.corelib.R.id.ptr_footer_text));
        // A bet placed since, then a pull from the top: the first page again, and paging goes on to all 8.
        JSONObject bet = (JSONObject) standIn.server.find("bets", "bet_record_id", "b9").clone();
        // The clone keeps b9's other fields; the new id and a sort of 10 make it a distinct
        // record.
        bet.put("bet_record_id", "b10");
        bet.put("sort", 10);
        standIn.server.list("bets").add(bet);
        // The list is scrolled to the top before the pull gesture is made on its parent.
        list.scrollListBy(-100000);
        StandIn.pull((View) list.getParent());
        // The refresh replaces the list with the first page of 5 rather than adding to it.
        StandIn.await(() -> list.getCount() == 2 + 5 + 1);
        list.setSelection(list.getCount() - 2);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getCount() == 2 + 8 + 1;
        });
        assertEquals(2 + 8 + 1, list.getCount());
        // Adapter position 3 is the second record after the two headers; the click below shows it
        // is b9.
        View first = list.getAdapter().getView(3, null, list);
        assertEquals("冬季赛 第一局胜者", text(first, R.id.record_title));
        assertEquals("投注中", text(first, R.id.result_status_1));
        assertEquals("投给 红狼, 赔率 1.80, 投注掌豆 60", text(first, R.id.bet_option_info));
        // A row with a 赔/赢 badge keeps its title at the left.
        View won = list.getAdapter().getView(4, null, list);
        // Scans forward from position 5 until a row shows the result_status badge.
        for (int row = 5; won.findViewById(R.id.result_status).getVisibility() != View.VISIBLE; row++) {
            won = list.getAdapter().getView(row, null, list);
        }
        // Measured at an exact width of 720 with free height and then laid out, so getLeft holds a
        // real position.
        won.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        won.layout(0, 0, 720, won.getMeasuredHeight());
        assertEquals(won.getPaddingLeft(), won.findViewById(R.id.record_title).getLeft());

        // Sharing from the action bar captures the list.
        shadowOf(page.get()).clickMenuItem(R.id.menu_share);
        shadowOf(Looper.getMainLooper()).idle();
        // The share list is picked by the ordinal of MORE, which sends a chooser intent whose
        // title is checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ShareEnum.PlatformType.MORE.ordinal());
        Intent chooser = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("快来跟预言帝们一起竞猜嗨翻天", chooser.getStringExtra(Intent.EXTRA_TITLE));

        // Position 3 with id 1 goes to the list's item click listener as a tap on that row would.
        list.performItemClick(first, 3, 1);
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(GuessRecordActivity.class.getName(), intent.getComponent().getClassName());
        // The record goes over as JSON in extra_bet_record.
        assertEquals("b9", JSONObject.parseObject(intent.getStringExtra("extra_bet_record")).getString("bet_record_id"));
        page.destroy();
    }

    @Test
    public void aPullWhileOlderRecordsLoadKeepsTheListWhole() throws Exception {
        standIn.signIn("1001");
        ActivityController<MyGuessActivity> page = myGuesses();
        ListView list = listOf(page);
        TextView footer = (TextView) list.findViewById(com.evvenix.corelib.R.id.ptr_footer_text);
        // The queue holds the older page's request until the user has pulled from the top.
        RequestQueue queue = RequestQueueHelper.getRequestQueue();
        // Stopping the queue keeps the older page pending while the list is scrolled and pulled.
        queue.stop();
        list.setSelection(list.getCount() - 2);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A visible footer means the older page's request has been made and is waiting.
            return footer.getVisibility() == View.VISIBLE;
        });
        list.scrollListBy(-100000);
        StandIn.pull((View) list.getParent());
        // Restarting the queue lets both the held older page and the refresh answer.
        queue.start();
        StandIn.await(() -> list.getCount() != 2 + 5 + 1);
        // The count settles at all 7 records, neither a doubled page nor only the first page.
        assertEquals(2 + 7 + 1, list.getCount());

        // A later page that comes back with no list ends the paging.
        MyGuessFragment fragment = (MyGuessFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.root_fragment);
        // A bean with no list, answered for code 100, leaves the count unchanged.
        fragment.onSuccess(100, new MyBetRecordListBean());
        assertEquals(2 + 7 + 1, list.getCount());
        page.destroy();
    }

    @Test
    public void theLevelBadgeFollowsTheLongestRunOfWins() throws Exception {
        // 25 wins in a row: 20 to 29 shows level 4 as 16 to 19 does.
        for (int i = 0; i < 25; i++) {
            // Each bet is on quiz q2's option o21 for user 1002, with 10 points and its own id,
            // time and sort.
            JSONObject bet = new JSONObject();
            bet.put("bet_record_id", "w" + i);
            bet.put("user_id", "1002");
            bet.put("quiz_id", "q2");
            bet.put("option_id", "o21");
            bet.put("bet_score", 10);
            bet.put("create_time", 1765000000 + i);
            bet.put("sort", 100 + i);
            standIn.server.list("bets").add(bet);
        }
        // Signed in only after the bets are added, so the first load sees them.
        standIn.signIn("1002");
        ActivityController<MyGuessActivity> page = myGuesses();
        ImageView level = (ImageView) page.get().findViewById(R.id.level_icon);
        assertEquals(R.drawable.ic_level_4, shadowOf(level.getDrawable()).getCreatedFromResId());
        page.destroy();
    }

    @Test
    public void aRecordOfEachStatusShowsItsButtons() throws Exception {
        standIn.signIn("1001");
        // record: result status, amount text, buttons 1-3 shown
        String[][] cases = {
                {"b1", "赢     150", "--+"}, {"b2", "赔     50", "++-"}, {"b9", "金额: 60掌豆", "++-"},
                {"b6", "金额: 40掌豆", "--+"}, {"b4", "赢     无收益", "++-"}};
        // Each record carries only its id, a relate_type of "0" and the match m2; the screen loads
        // the rest from the server.
        for (String[] c : cases) {
            JSONObject record = new JSONObject();
            record.put("bet_record_id", c[0]);
            record.put("relate_type", "0");
            record.put("relate_id", "m2");
            Intent intent = new Intent().putExtra("extra_bet_record", record.toJSONString());
            ActivityController<GuessRecordActivity> page = Robolectric.buildActivity(GuessRecordActivity.class, intent).setup();
            // Read from the decor view, which holds the whole window.
            View root = page.get().getWindow().getDecorView();
            ViewAnimator animator = (ViewAnimator) root.findViewById(R.id.view_animator);
            // Child 1 of the animator is the loaded record.
            StandIn.await(() -> animator.getDisplayedChild() == 1);
            // The record id is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], text(root, R.id.bet_result_2));
            assertEquals(c[0], c[2], shown(root, R.id.button1) + shown(root, R.id.button2) + shown(root, R.id.button3));
            if (c[0].equals("b9")) {
                // Betting: add a bet on the same option; a refused amount (800) closes the record too.
                assertEquals("我要追加", text(root, R.id.button1));
                root.findViewById(R.id.button1).performClick();
                Intent add = shadowOf(page.get()).getNextStartedActivity();
                assertEquals(GuessBetActivity.class.getName(), add.getComponent().getClassName());
                assertEquals(0, add.getIntExtra("extra_bet_option", -1));
                // Code 16 with status 800 is what the bet screen sends when the server refuses an
                // amount.
                shadowOf(page.get()).receiveResult(add, 16, new Intent().putExtra("statusCode", "800"));
                assertEquals(true, page.get().isFinishing());
            }
            page.destroy();
        }

        // A record the server does not know shows the retry view.
        Intent intent = new Intent().putExtra("extra_bet_record", "{\"bet_record_id\":\"nope\"}");
        ActivityController<GuessRecordActivity> page = Robolectric.buildActivity(GuessRecordActivity.class, intent).setup();
        ViewAnimator animator = (ViewAnimator) page.get().findViewById(R.id.view_animator);
        // Child 2 of the animator is the retry view.
        StandIn.await(() -> animator.getDisplayedChild() == 2);
        assertEquals(2, animator.getDisplayedChild());
        page.destroy();
    }
}
