package com.evvenix.component;

import android.content.Context;

import java.io.File;

/**
 * Sets up the app's components at start: the folder that video downloads go to.
 */
public class ComponentHelper {

    public static File getDownloadDir(Context context) {
        return new File(context.getExternalFilesDir(null), "download");
    }

    public static void init(Context context) {
        getDownloadDir(context).mkdirs();
    }
}
