package com.evvenix.support.lib.dialogs;

/**
 * Hears the text input of InputDialogFragment (implemented by its host activity).
 */
public interface InputDialogListener {

    void onInputConfirmed(int requestCode, String result);

    void onInputCancelled(int requestCode, String result);

    void onInputDismissed(int requestCode, String result);
}
