/*
 * Adapter for a grid of text-only cells that highlights the selected item. It keeps its own copy
 * of the item list from setItems, and select flags items by id. getView binds each cell's name and
 * swaps the text color and background drawable by the selected flag.
 */
package com.evvenix.module.user.templet.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.model.GridModel.GridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：文字格子布局
 */
public class SimpleGridAdapter extends BaseAdapter {
    private Context context;
    private List<GridItem> items;
    private LayoutInflater inflater;
    /**
     * Normal text uses theme attribute t_3 and selected text uses t_4, each falling back to the
     * color resource of the same name.
     */
    private int selectedColor, normalColor;

    public SimpleGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        TypedArray array = this.context.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        normalColor = array.getColor(R.styleable.EvvenixTheme_t_3, context.getResources().getColor(R.color.t_3));
        selectedColor = array.getColor(R.styleable.EvvenixTheme_t_4, context.getResources().getColor(R.color.t_4));
        array.recycle();
    }

    public void setItems(List<GridItem> items) {
        // Null is ignored; an empty list clears the grid.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 选中操作
     *
     * @param gridItem 需要选中的元素
     */
    public void select(GridItem gridItem) {
        if (gridItem != null) {
            // Items with a matching id are selected and the rest are cleared. These are the
            // caller's GridItem objects, so the flags change there too.
            for (GridItem item : items) {
                if (item.getId() == gridItem.getId()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGridItem(position);
    }

    public GridItem getGridItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // There is no ViewHolder: the item layout's root is itself cast to the TextView.
            view = inflater.inflate(R.layout.templet_simple_grid_item, parent, false);
        } else {
            view = convertView;
        }

        try {
            // If the root is not a TextView or the item is missing, the catch returns a blank View
            // instead.
            TextView textView = (TextView) view;
            GridItem item = getGridItem(position);
            textView.setText(item.getName());

            if (item.isSelected()) {
                textView.setTextColor(selectedColor);
                textView.setBackgroundResource(R.drawable.vt_agridfour_item_p);
            } else {
                textView.setTextColor(normalColor);
                textView.setBackgroundResource(R.drawable.vt_agridviewfour_item_bg);
            }
        } catch (Exception e) {
            view = new View(context);
        }
        return view;
    }
}
