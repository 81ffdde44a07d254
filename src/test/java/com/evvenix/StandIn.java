package com.evvenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvenix.global.ServerConfig;
import com.evvenix.stub.StandInServer;

import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stand-in server on a free port, points the app at it, and waits for
 * answers that come back through the main looper.
 */
public class StandIn {

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(0);
        ServerConfig.setServerName("localhost:" + server.port());
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
