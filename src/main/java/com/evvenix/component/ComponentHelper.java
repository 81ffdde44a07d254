package com.evvenix.component;

import android.content.Context;

import com.evvenix.component.video.download.UserCounter;

/**
 * Sets up the app's components at start: the folder that video downloads go to.
 */
public class ComponentHelper {

    public static void init(Context context) {
        UserCounter.getDownloadFolder().mkdirs();
    }
}
