/*
 * Checks the personal tab and the profile, task and game-bind screens. personalTab waits for the
 * remote switch config and the game-bind form config, then mounts UserFragment in a plain
 * FragmentActivity and returns its view. text reads a TextView's text, confirmInput fills and
 * confirms the latest input dialog, and pick clicks a row of a picker. Tests that need a user call
 * standIn.signIn before any screen is built.
 */
package com.evvenix.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.StandIn;
import com.evvenix.component.ui.activity.VideoDownloadManagerFolderActivity;
import com.evvenix.component.video.download.UserCounter;
import com.evvenix.core.AppManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.TaskListBean.TaskMasterBean;
import com.evvenix.module.user.config.GameBindProvider;
import com.evvenix.module.user.templet.SelectDialog;
import com.evvenix.module.user.templet.TwoStageListTemplet;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.LoginActivity;
import com.evvenix.module.user.ui.activity.SelectPicPopupWindow;
import com.evvenix.module.user.ui.activity.UserFanAndAttentionActivity;
import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.module.user.ui.activity.UserTaskActivity;
import com.evvenix.module.user.ui.fragment.UserFragment;
import com.evvenix.support.lib.ucm.UcmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** The personal tab in a plain host, once the remote switches and bind form are in. */
    private View personalTab() throws Exception {
        UcmManager.getInstance();
        GameBindProvider.getGameBindConfig();
        // These calls start the config loads; the tab is built only once both are in, so the rows
        // tied to the switches and the bind row are set up with the config present.
        StandIn.await(() -> UcmManager.getInstance().getConfig("g_config_guess") != null && GameBindProvider.getGameMould() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment fragment = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // executePendingTransactions runs the commit now, so getView is not null when returned.
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheHeaderOpensSignIn() throws Exception {
        View tab = personalTab();
        // Signed out, the signed-in header is hidden, and the signed-out header opens sign-in.
        assertEquals(View.GONE, tab.findViewById(R.id.login_header_layout).getVisibility());
        tab.findViewById(R.id.unlogin_header_layout).performClick();
        Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInTheHeaderShowsTheUserAndRowsFollowTheSwitches() throws Exception {
        standIn.signIn("1001");
        // The guess switch is set to "0" in the server's ucm state before the tab is built, which
        // hides the guess row while the task and bind rows stay shown.
        standIn.server.state.getJSONObject("ucm").put("g_config_guess", "0");
        final View tab = personalTab();
        // The name, score and live count come from separate loads, so the wait covers all three.
        StandIn.await(() -> text(tab, R.id.nike_name).length() > 0 && text(tab, R.id.score_content).equals("120")
                && text(tab, R.id.user_video_live_count).length() > 0);
        assertEquals("小明", text(tab, R.id.nike_name));
        // The expected age is the current year minus 2000, so only the year counts, not the month
        // or day.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), text(tab, R.id.user_age));
        assertEquals("1", text(tab, R.id.user_follows));
        assertEquals("1", text(tab, R.id.user_fans));
        assertEquals("11", text(tab, R.id.user_comment_count));
        assertEquals("2", text(tab, R.id.user_fav_count));
        assertEquals("2", text(tab, R.id.user_video_live_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_task_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.user_guess_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.game_bind_layout).getVisibility());
    }

    @Test
    public void fansGuessesAndDownloadsOpenTheirScreens() throws Exception {
        standIn.signIn("1001");
        // An empty file in the download folder, made before the tab is built, makes the video
        // count 1 and is listed by name on the download screen.
        new File(UserCounter.getDownloadFolder(), "match.mp4").createNewFile();
        final View tab = personalTab();
        StandIn.await(() -> text(tab, R.id.nike_name).length() > 0);
        assertEquals("1", text(tab, R.id.user_video_count));
        Activity host = (Activity) tab.getContext();
        tab.findViewById(R.id.user_fans_lab).performClick();
        Intent fans = shadowOf(host).getNextStartedActivity();
        assertTrue(fans.getBooleanExtra("isMyFans", false));
        // The fans screen puts its list as the first child of the content view, and its items are
        // plain names.
        final ListView users = (ListView) ((android.view.ViewGroup) Robolectric.buildActivity(UserFanAndAttentionActivity.class, fans)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        StandIn.await(() -> users.getCount() == 1);
        assertEquals("阿强", users.getItemAtPosition(0));

        // The guess switch is not changed in this test, and the guess row opens the user's
        // guesses.
        tab.findViewById(R.id.user_guess_layout).performClick();
        assertEquals(com.evvenix.module.guess.ui.activity.MyGuessActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.user_video_layout).performClick();
        Activity downloads = Robolectric.buildActivity(VideoDownloadManagerFolderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView videos = (ListView) ((android.view.ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("match.mp4", videos.getItemAtPosition(0));
    }

    private static void confirmInput(String text) throws InterruptedException {
        // The EditText is found through the focused view under the dialog's root, then the
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.custom).getRootView().findFocus()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> true);
    }

    @Test
    public void signatureAndQqAreSavedAndAFutureBirthdayOrALongOrMalformedQqRefused() throws Exception {
        standIn.signIn("1001");
        final UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
        JSONObject user = standIn.server.find("users", "user_id", "1001");

        activity.findViewById(R.id.personal_signature_layout).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        // The new signature is saved on the server and in the local user info.
        confirmInput("一起开黑");
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一起开黑", user.getString("signature"));
        assertEquals("一起开黑", AppManager.getInstance().getUserManager().getUserInfo().getSignature());

        activity.findViewById(R.id.personal_qq_layout).performClick();
        StandIn.await(() -> true);
        // Sixteen digits gets the length message, and "qq123" the format message; both leave the
        // QQ field empty, and only "12345678" is saved.
        confirmInput("1234567890123456");
        assertEquals(activity.getString(R.string.qq_length_limit), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.personal_qq_layout).performClick();
        StandIn.await(() -> true);
        confirmInput("qq123");
        assertEquals("QQ号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.personal_qq_tv)).getText().toString());
        activity.findViewById(R.id.personal_qq_layout).performClick();
        StandIn.await(() -> true);
        confirmInput("12345678");
        StandIn.await(() -> "12345678".equals(user.getString("qq")));

        activity.findViewById(R.id.personal_nickname_layout).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog().isShowing());
        // One character is outside the 2 to 12 range, so the nickname on the server is unchanged.
        confirmInput("a");
        assertEquals("昵称长度须为2到12个字", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", user.getString("nickname"));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date callback is called directly with tomorrow; a future birthday is refused and the
        // stored birth date is unchanged.
        activity.onDateSelected(43, tomorrow.getTime());
        assertEquals("生日不能在未来", ShadowToast.getTextOfLatestToast());
        assertEquals("2000-05-01", user.getString("birth"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAvatarIsUploadedAndShown() throws Exception {
        standIn.signIn("1001");
        UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
        activity.findViewById(R.id.personal_avatar_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        android.app.Activity picker = Robolectric.buildActivity(SelectPicPopupWindow.class, pick).setup().get();
        File png = new File("src/main/res/drawable/ic_launcher.png");
        // The picker starts its own pick; answering that with the PNG's file URI makes the picker
        // return a result, which is then passed to the profile screen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(png)));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIn.await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = standIn.server.find("users", "user_id", "1001").getString("avatar");
        // The server stores the avatar as a file URI whose bytes equal the picked PNG, and the
        // local user info takes the same URL.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(png.toPath()),
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(java.net.URI.create(url)))));
        assertEquals(url, AppManager.getInstance().getUserManager().getUserInfo().getAvatar());
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) activity.findViewById(R.id.personal_avatar_iv)).getDrawable();
        assertEquals(48, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth());
    }

    @Test
    public void tasksAreSortedByWeightThenTime() throws Exception {
        standIn.signIn("1001");
        UserTaskActivity activity = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        StandIn.await(() -> list.getCount() == 3);
        // The three tasks come back in this order: 参与竞猜, then 绑定游戏角色, then 每日签到.
        assertEquals("参与竞猜", ((TaskMasterBean) list.getItemAtPosition(0)).getTitle());
        assertEquals("绑定游戏角色", ((TaskMasterBean) list.getItemAtPosition(1)).getTitle());
        assertEquals("每日签到", ((TaskMasterBean) list.getItemAtPosition(2)).getTitle());
    }

    /** Picks row 'position' of the list or grid in the open picker. */
    private static void pick(AdapterView<?> view, int position) {
        // The row is clicked with a null view and its position as the id.
        view.performItemClick(null, position, position);
    }

    @Test
    public void aRoleBoundThroughTheSelectDialogShowsOnThePersonalTab() throws Exception {
        standIn.signIn("1001");
        final GameBindActivity activity = Robolectric.setupActivity(GameBindActivity.class);
        final android.widget.LinearLayout fields = (android.widget.LinearLayout) activity.findViewById(R.id.bind_fields);
        // The bind form config gives six fields; the screen builds them after the config loads.
        StandIn.await(() -> fields.getChildCount() == 6);

        fields.getChildAt(0).findViewById(R.id.field_value).performClick();
        final Dialog servers = ShadowDialog.getLatestDialog();
        final TwoStageListTemplet templet = (TwoStageListTemplet) ((FrameLayout) servers.findViewById(R.id.contentWrapper)).getChildAt(1);
        // Field 0 opens a two-stage picker: a pick in the first list fills the second, and a pick
        // there closes the dialog.
        StandIn.await(() -> ((ListView) templet.getChildAt(0)).getCount() == 2);
        pick((ListView) templet.getChildAt(0), 0);
        pick((ListView) templet.getChildAt(1), 1);
        assertFalse(servers.isShowing());
        // Fields 1 and 2 each open a single picker whose second row is taken.
        for (int field = 1; field <= 2; field++) {
            fields.getChildAt(field).findViewById(R.id.field_value).performClick();
            pick((AdapterView<?>) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.contentWrapper)).getChildAt(1), 1);
        }
        ((EditText) fields.getChildAt(3).findViewById(R.id.field_value)).setText("剑心");
        ((EditText) fields.getChildAt(4).findViewById(R.id.field_value)).setText("95");
        activity.findViewById(R.id.bind_submit).performClick();
        // Submitting without the role ID only shows a toast; once it is filled in, submit finishes
        // with RESULT_GAME_BIND.
        assertEquals("请填写角色ID", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(5).findViewById(R.id.field_value)).setText("7788");
        activity.findViewById(R.id.bind_submit).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals(GameBindActivity.RESULT_GAME_BIND, shadowOf(activity).getResultCode());

        // A tab built after the bind shows the bound role: the server area and faction come from
        // the picks, and one bind record is stored.
        final View tab = personalTab();
        StandIn.await(() -> text(tab, R.id.gamebind_nickname).length() > 0
                && tab.findViewById(R.id.game_bindinfo_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.game_bindinfo_layout).getVisibility());
        assertEquals("剑心", text(tab, R.id.gamebind_nickname));
        assertEquals("长安城", text(tab, R.id.gamebind_serverarea));
        assertEquals("万花", text(tab, R.id.gamebind_faction));
        assertEquals("95", text(tab, R.id.gamebind_level));
        assertEquals(activity.getString(R.string.game_bind_id) + "7788", text(tab, R.id.gamebind_id));
        assertNotNull(((android.widget.ImageView) tab.findViewById(R.id.gamebind_icon)));
        assertTrue(standIn.server.list("game_binds").size() == 1);
    }

    @Test
    public void aSelectDialogOpenedAgainShowsOnePicker() throws Exception {
        standIn.signIn("1001");
        GameBindProvider.getGameBindConfig();
        StandIn.await(() -> GameBindProvider.getGameBindConfig() != null);
        // The third entry of the bind config is used for the dialog.
        GameBindBean.GameBindData tong = GameBindProvider.getGameBindConfig().getData().get(2);
        SelectDialog dialog = new SelectDialog(Robolectric.setupActivity(GameBindActivity.class));
        dialog.open(tong, null, null);
        dialog.findViewById(R.id.cancel).performClick();
        dialog.open(tong, null, null);
        FrameLayout content = (FrameLayout) dialog.findViewById(R.id.contentWrapper);
        // Opening the dialog again after cancel still leaves two children in the content frame, so
        // the second open does not add a second picker.
        assertEquals(2, content.getChildCount());
    }
}
