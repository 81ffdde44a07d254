/*
 * Opens the system content picker for any image type on a fresh start. When the picker answers,
 * the chosen content stream is copied into one fixed file in the app's cache. The screen then
 * finishes whatever the outcome. The caller sees result 1 with a path only when the pick and the
 * copy both succeed; a cancel, missing data or a failed copy leaves the default result.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the system's picker and copies it to the app's cache; returns result 1
 * (RESULT_CROP) with its path under "CROP_IMAGE_URL", or closes when nothing was picked.
 */
public class SelectPicPopupWindow extends BaseActivity {

    public static final int RESULT_CROP = 1;
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start. After a recreation its answer still arrives in
        // onActivityResult, so a second launch here would stack another picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The same file name is reused, so each pick overwrites the previous copy.
            File image = new File(getCacheDir(), "crop_avatar.jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(image)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The result is set only after the copy loop ends, so a copy that throws partway
                // never reports a path.
                setResult(RESULT_CROP, new Intent().putExtra("CROP_IMAGE_URL", image.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
