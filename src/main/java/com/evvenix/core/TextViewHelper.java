package com.evvenix.core;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The app's numbered text styles: 0 is a screen or banner title, any other number plain text.
 */
public class TextViewHelper {

    public static final int STYLE_TITLE = 0;

    public static void applyStyle(TextView view, int style) {
        if (style == STYLE_TITLE) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTypeface(Typeface.DEFAULT);
        }
    }
}
