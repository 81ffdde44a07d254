/*
 * Robolectric tests for the user module's login and settings screens, run under the StandIn rule,
 * whose server holds the user rows the assertions compare against. The login helper types an
 * account and password, clicks login and waits for either outcome. The first test tries a wrong
 * password and then the right one on the same screen. The second test signs in user 1001, clicks
 * each settings entry to check which activity it starts, and then logs out.
 */
package com.evvenix.module.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evvenix.StandIn;
import com.evvenix.core.AppManager;
import com.evvenix.corelib.ui.AboutUsActivity;
import com.evvenix.corelib.ui.ChangeEnvironmentActivity;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.module.user.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndSettingTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The helper returns once the activity is finishing, which is the success path, or once a new
     * toast has appeared, which is the refusal path.
     */
    private void login(final LoginActivity activity, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.account)).setText("player");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The count is taken before the click so that only a toast from this click ends the wait.
        // Otherwise the second login call would return at once because of the first call's refusal
        // toast.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.login).performClick();
        StandIn.await(() -> activity.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        login(activity, "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppManager.getInstance().getUserManager().isLogin());

        login(activity, "secret");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小明", AppManager.getInstance().getUserManager().getUserInfo().getNickname());
        // The expected token is read from the server's row for user 1001, the user this test
        // expects "player" to sign in as.
        assertEquals(standIn.server.find("users", "user_id", "1001").getString("token"),
                AppManager.getInstance().getUserManager().getToken());
    }

    @Test
    public void settingsLinkTheirScreensAndSignOut() {
        // Signing in first gives the logout click a login state to clear, so the isLogin check
        // after it proves something.
        standIn.signIn("1001");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.setting_about).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the click just before it.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_environment).performClick();
        assertEquals(ChangeEnvironmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_server).performClick();
        assertEquals(ServerChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.setting_logout).performClick();
        assertFalse(AppManager.getInstance().getUserManager().isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
