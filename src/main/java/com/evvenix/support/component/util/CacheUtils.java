/*
 * Empties the internal and external cache folders by recursive depth-first deletion. Each child is
 * removed before its parent, and the two top folders themselves are kept.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders.
 */
public class CacheUtils {

    /**
     * Deletes everything in the internal and external cache folders.
     */
    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
        // getExternalCacheDir can return null when external storage is unavailable; delete returns
        // at once on null.
        delete(context.getExternalCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        if (file == null) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable folder, and then only the entry
        // itself is deleted. A failed delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
