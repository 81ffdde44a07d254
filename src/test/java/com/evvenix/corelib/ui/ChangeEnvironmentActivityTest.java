/*
 * Drives the environment switch screen. With MainActivity open, picking the first option, pressing
 * change and confirming the dialog must do several things. It must save the choice, repoint the
 * API URL and empty the cache directory. It must finish both activities and schedule an alarm that
 * relaunches MainActivity. Pressing change with nothing picked must only toast and open no dialog.
 */
package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.evvenix.corelib.R;
import com.evvenix.global.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChangeEnvironmentActivityTest {

    @Test
    public void changeSavesTheCodeClearsTheCacheAndExits() throws Exception {
        // MainActivity is started first so the test can check that the switch finishes it as well
        // as the current screen.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ChangeEnvironmentActivity activity = Robolectric.setupActivity(ChangeEnvironmentActivity.class);
        assertEquals("当前环境：正式环境", ((TextView) activity.findViewById(R.id.current_environment)).getText().toString());
        // A file planted in the cache directory lets the test see that the switch empties it.
        File cached = new File(activity.getCacheDir(), "old.json");
        assertTrue(cached.createNewFile());

        activity.findViewById(R.id.enviro_id_01).performClick();
        activity.findViewById(R.id.change).performClick();
        // Draining the main looper runs any posted work before the dialog is read and, after the
        // confirm click, before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", activity.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE).getString("api_type", null));
        assertEquals("http://localhost:8090/api", UrlConstants.API_URL);
        assertEquals("切换成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
        assertTrue(main.isFinishing());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must target MainActivity; this is how the
        // restart is verified.
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(MainActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void changeWithNothingPickedOnlyToasts() {
        ChangeEnvironmentActivity activity = Robolectric.setupActivity(ChangeEnvironmentActivity.class);
        activity.findViewById(R.id.change).performClick();
        assertEquals("请选择切换版本！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
