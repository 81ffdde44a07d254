package com.evvenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.UserBean;
import com.evvenix.core.AppManager;
import com.evvenix.global.ServerConfig;
import com.evvenix.stub.StandInServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the stand-in server on a free port for each test, points the app at it, and
 * waits for answers that come back through the main looper.
 */
public class StandIn extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Exception {
        server = start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(0);
        ServerConfig.setServerName("localhost:" + server.port());
        return server;
    }

    /**
     * Signs the user in as the sign-in screen does after the server accepted it.
     */
    public void signIn(String userId) {
        JSONObject user = server.find("users", "user_id", userId);
        user.put("token", "token-" + userId);
        AppManager.getInstance().getUserManager().saveUserBean(user.toJavaObject(UserBean.UserMasterBean.class));
    }

    /** Pulls the view down from its top with a finger, far enough to refresh, and lets go. */
    public static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] move : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, move[0], view.getWidth() / 2f, move[1], 0));
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
