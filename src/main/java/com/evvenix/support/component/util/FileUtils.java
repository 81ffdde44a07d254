/*
 * Reads an asset fully into memory through a 4 KB buffer and decodes it as UTF-8, returning an
 * empty string on any I/O failure.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading files.
 */
public class FileUtils {

    /**
     * The whole text of an asset, or "" when it can't be read.
     */
    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. Decoding waits until every byte is read, so a
            // multi-byte character split across two buffers still decodes whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
