/*
 * Builds a tab TextView and a hidden row of label TextViews for each map entry, in map order, so
 * children alternate tab, row and every row sits at an odd index. fill draws a group's labels from
 * its items, colours the selected one and names it in the tab. A label tap rewrites the selected
 * flags, redraws the row through fill, closes the rows and passes the picked position to the
 * group's listener.
 */
package com.evvenix.ui.widget.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.corelib.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A filter panel: per group a tab ("group: selected label"; a tap opens or closes the group's row
 * of labels) followed by that row. Picking a label selects it alone in its group, closes the row
 * and tells the group's listener.
 */
public class CommonLabelView extends LinearLayout {

    /** The one look of the panel. */
    public static final int DEFAULT_STYLE = 0;

    public CommonLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLabelGroups(LinkedHashMap<String, LabelGroup> groups, int style) {
        // Drops the views of an earlier call, so the tab and row pairs start again at index 0.
        removeAllViews();
        for (Map.Entry<String, LabelGroup> entry : groups.entrySet()) {
            final TextView tab = text(null);
            final LinearLayout row = new LinearLayout(getContext());
            row.setVisibility(GONE);
            addView(tab);
            addView(row);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before dismiss hides every row: a tap on an open row's tab closes it,
                    // and a tap on a closed one opens it alone.
                    boolean open = row.getVisibility() != VISIBLE;
                    dismiss();
                    row.setVisibility(open ? VISIBLE : GONE);
                }
            });
            fill(entry.getKey(), entry.getValue(), tab, row);
        }
    }

    private void fill(final String name, final LabelGroup group, final TextView tab, final LinearLayout row) {
        final List<LabelGroup.LabelItem> items = group.getItems();
        row.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final LabelGroup.LabelItem item = items.get(i);
            final int position = i;
            TextView label = text(item.getName());
            label.setSelected(item.isSelected());
            label.setTextColor(getResources().getColor(item.isSelected() ? R.color.t_17 : R.color.t_1));
            // Only a selected item sets the tab's text; with none selected the tab keeps its
            // earlier text, and with several the last one wins.
            if (item.isSelected()) {
                tab.setText(name + "：" + item.getName());
            }
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int picked = position;
                    // The selected label tapped again: one that isn't deselectable does nothing,
                    // and a deselectable one gives way to the last item that isn't deselectable,
                    // or keeps the selection if there is none. For example, with [All fixed, A, B]
                    // where A and B are deselectable and B is selected, a tap on B picks 0.
                    if (item.isSelected()) {
                        if (!item.isDeselectable()) {
                            return;
                        }
                        for (int j = 0; j < items.size(); j++) {
                            picked = items.get(j).isDeselectable() ? picked : j;
                        }
                    }
                    // Leaves exactly one item selected.
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelected(j == picked);
                    }
                    // Rebuilds every label of the row with new listeners and updates the tab's
                    // text.
                    fill(name, group, tab, row);
                    dismiss();
                    if (group.getOnItemClickListener() != null) {
                        // The parent passed is null, and both position and id are the picked
                        // index.
                        group.getOnItemClickListener().onItemClick(null, v, picked, picked);
                    }
                }
            });
            row.addView(label);
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        // Ten density units in pixels: at density 2 the padding is 20 pixels on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(value);
        return view;
    }

    /** Closes the open row of labels. */
    public void dismiss() {
        // Rows sit at the odd indexes (tab 0, row 1, tab 2, row 3), so stepping by 2 from 1 hides
        // only rows.
        for (int i = 1; i < getChildCount(); i += 2) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
