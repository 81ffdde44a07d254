package com.evvenix.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the guess module's pages by number.
 */
public class GuessHelper {

    public void startPage(Activity activity, int page, Bundle bundle) {
        startPageForResult(activity, page, bundle, -1);
    }

    public void startPageForResult(Activity activity, int page, Bundle bundle, int requestCode) {
        Class<?> target = null;
        switch (page) {
            default:
                break;
        }
        UserRouter.open(activity, target, bundle, requestCode);
    }
}
