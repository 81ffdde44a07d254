package com.evvenix.core;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvenix.corelib.R;

/**
 * The app's numbered text styles: 0 is a screen or banner title, 3 a bottom tab, 4 the selected
 * bottom tab, any other number plain text.
 */
public class TextViewHelper {

    public static final int STYLE_TITLE = 0;
    public static final int STYLE_TAB_SELECTED = 4;

    /**
     * A bottom tab: style 4 (selected) in the theme colour, style 3 in the secondary text colour.
     */
    public static void setTabStyle(RadioButton tab, int style) {
        TypedArray colors = tab.getContext().obtainStyledAttributes(R.styleable.EvvenixTheme);
        tab.setTextColor(colors.getColor(style == STYLE_TAB_SELECTED
                ? R.styleable.EvvenixTheme_themeColor : R.styleable.EvvenixTheme_t_3, 0));
        colors.recycle();
        applyStyle(tab, style);
    }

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
