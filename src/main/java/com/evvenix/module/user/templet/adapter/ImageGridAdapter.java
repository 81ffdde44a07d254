/*
 * Adapter for a grid of icon-and-name cells that shows which item is selected. setItems copies the
 * given items into the adapter's own list, and select marks items whose id matches and clears the
 * rest. getView binds each cell, loading the icon through Universal Image Loader and picking
 * border and text colors by the item's selected flag. Icon size is fixed from the screen width
 * when the adapter is built.
 */
package com.evvenix.module.user.templet.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.DisplayOptions;
import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.model.GridModel.GridItem;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.support.lib.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：图文格子布局
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Never null: it is created in the constructor and only refilled. The list belongs to the
     * adapter, but the GridItem objects are shared with the caller, so select changes their
     * selected flags too.
     */
    private List<GridItem> items;
    private Activity activity;
    private LayoutInflater inflater;
    private int itemSize;
    /**
     * borderColor, from l_4, outlines unselected icons.
     */
    private int selectedColor, borderColor, normalColor;

    /**
     * Colors come from the theme's EvvenixTheme attributes: selected uses t_7 and normal uses
     * t_1. The TypedArray is recycled right after reading.
     */
    public ImageGridAdapter(Activity context) {
        this.activity = context;
        this.inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();

        TypedArray array = activity.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        selectedColor = array.getColor(R.styleable.EvvenixTheme_t_7, activity.getResources().getColor(R.color.t_7));
        normalColor = array.getColor(R.styleable.EvvenixTheme_t_1, activity.getResources().getColor(R.color.t_1));
        borderColor = array.getColor(R.styleable.EvvenixTheme_l_4, activity.getResources().getColor(R.color.l_4));
        array.recycle();

        // Five icons per row with six 12dp gaps. For a 1080px screen where 12dp is 36px, (1080 -
        // 216) / 5 = 172px, the integer division truncating 172.8.
        itemSize = (DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 12) * 6) / 5;
    }

    public void setItems(List<GridItem> items) {
        // A null list is ignored and the old items stay; an empty list clears the grid.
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
            // Every item whose id matches is selected and all others are cleared, so duplicate ids
            // select several cells; a null argument changes nothing.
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
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.templet_image_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.icon = (RoundedImageView) view.findViewById(R.id.icon);

            // Icon size is set only on inflation; recycled views keep the size they were given.
            viewHolder.icon.getLayoutParams().width = itemSize;
            viewHolder.icon.getLayoutParams().height = itemSize;

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            GridItem item = getGridItem(position);
            ImageLoader.getInstance().displayImage(item.getIcon(), viewHolder.icon, DisplayOptions.iconOptions);
            viewHolder.name.setText(item.getName());
            if (item.isSelected()) {
                viewHolder.icon.setBorderColor(selectedColor);
                // The selected border is 1dp converted to pixels, and the unselected one is a raw
                // 1px, so on a 3x screen selected icons get a 3px border.
                viewHolder.icon.setBorderWidth((float) DensityUtils.dip2px(activity, 1));
                viewHolder.name.setTextColor(selectedColor);
            } else {
                viewHolder.icon.setBorderColor(borderColor);
                viewHolder.icon.setBorderWidth(1);
                viewHolder.name.setTextColor(normalColor);
            }
        } catch (Exception e) {
            // Any failure while binding, such as a missing item, returns a blank View in place of
            // the cell.
            view = new View(activity);
        }
        return view;
    }

    static class ViewHolder {
        TextView name;
        RoundedImageView icon;
    }

}
