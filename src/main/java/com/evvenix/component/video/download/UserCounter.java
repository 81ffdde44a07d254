package com.evvenix.component.video.download;

import android.os.Environment;

import com.evvenix.corelib.GameApplication;

import java.io.File;

/**
 * The videos the user downloaded: the files in the app's download folder.
 */
public class UserCounter {

    public static File getDownloadFolder() {
        return GameApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * The downloaded videos, or an empty array.
     */
    public static File[] getDownloads() {
        File folder = getDownloadFolder();
        File[] files = folder == null ? null : folder.listFiles();
        return files == null ? new File[0] : files;
    }

    public static int getDownloadCount() {
        return getDownloads().length;
    }
}
