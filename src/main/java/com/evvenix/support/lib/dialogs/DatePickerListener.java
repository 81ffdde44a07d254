package com.evvenix.support.lib.dialogs;

import java.util.Date;

/**
 * Hears the date picker of DatePickerDialogFragment (implemented by its host activity).
 */
public interface DatePickerListener {

    void onDateSelected(int requestCode, Date date);

    void onDateDismissed(int requestCode, Date date);
}
