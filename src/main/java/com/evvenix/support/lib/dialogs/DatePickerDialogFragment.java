/*
 * Shows a date picker in an alert dialog whose title, button texts, starting date and request code
 * the Builder stores in the fragment's arguments bundle. onCreateDialog reads that bundle back to
 * build the dialog, so the settings live with the fragment itself. A button click goes to onClick,
 * which reports only when the hosting activity implements DatePickerListener; otherwise the click
 * is dropped.
 */
package com.evvenix.support.lib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker whose buttons reach the DatePickerListener of its activity with the request
 * code: the positive one with the picked date, the negative one as dismissed.
 */
public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private DatePicker picker;

    public static Builder create(Activity activity, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar calendar = Calendar.getInstance();
        // The date is kept as epoch milliseconds, and the Builder defaults it to the moment it was
        // created, so without setDate the picker opens on today.
        calendar.setTimeInMillis(args.getLong("date"));
        picker = new DatePicker(getActivity());
        // No change listener is passed; the picked date is read from the picker only when a button
        // is clicked.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setView(picker)
                .setPositiveButton(args.getString("positive"), this)
                .setNegativeButton(args.getString("negative"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof DatePickerListener) {
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the reported Date keeps the hour, minute and
            // second of the current time.
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            DatePickerListener listener = (DatePickerListener) getActivity();
            // This is 0 if setRequestCode was never called.
            int requestCode = getArguments().getInt("request_code");
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onDateSelected(requestCode, calendar.getTime());
            } else {
                // Any button other than the positive one reports as dismissed, still with the date
                // the picker shows.
                listener.onDateDismissed(requestCode, calendar.getTime());
            }
        }
    }

    /**
     * Sets up and shows the picker.
     */
    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            // This default means onCreateDialog always finds a date; setDate overwrites it.
            args.putLong("date", System.currentTimeMillis());
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setDate(Date date) {
            args.putLong("date", date.getTime());
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            args.putString("negative", text);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            args.putInt("request_code", requestCode);
            return this;
        }

        public DatePickerDialogFragment show() {
            DatePickerDialogFragment fragment = new DatePickerDialogFragment();
            fragment.setArguments(args);
            // The fragment is added under the tag "date_picker".
            fragment.show(fragmentManager, "date_picker");
            return fragment;
        }
    }
}
