package com.evvenix.frame;

import android.app.Activity;

import com.evvenix.module.user.config.GameBindProvider;
import com.evvenix.support.lib.ucm.UcmManager;

/**
 * What the app needs at start: the remote switches and the game-bind form, fetched once.
 */
public class StartupHelper {

    public StartupHelper(Activity activity) {
    }

    public void start() {
        UcmManager.getInstance();
        GameBindProvider.getGameBindConfig();
    }
}
