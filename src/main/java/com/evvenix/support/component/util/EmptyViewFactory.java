package com.evvenix.support.component.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view a list shows when it has nothing: an icon over a line of text.
 */
public class EmptyViewFactory {

    public static TextView createEmptyView(Context context, int drawableRes, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setPadding(0, DensityUtils.dip2px(context, 60), 0, 0);
        return view;
    }

    public static TextView createEmptyView(Context context, int drawableRes, String text, int textColor) {
        TextView view = createEmptyView(context, drawableRes, text);
        view.setTextColor(textColor);
        return view;
    }
}
