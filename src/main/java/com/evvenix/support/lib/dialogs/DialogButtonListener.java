package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

/**
 * Receives the buttons of a SimpleDialogFragment with the dialog's request code.
 */
public interface DialogButtonListener {

    void onPositiveButtonClicked(int requestCode, Params params);

    void onNegativeButtonClicked(int requestCode, Params params);

    void onNeutralButtonClicked(int requestCode, Params params);
}
