/*
 * Adapter for the second-level list of a two-stage picker. It marks the selected row with both a
 * visible check icon and the t_7 text color. setItems and clear replace its own list, and select
 * flags items by id. getView reuses rows through a ViewHolder before bindItem sets the name, icon
 * visibility and color.
 */
package com.evvenix.module.user.templet.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.module.user.R;
import com.evvenix.module.user.templet.model.GridModel.GridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：第二级
 */
public class StageTwoAdapter extends BaseAdapter {
    private Context context;
    private List<GridItem> items;
    private LayoutInflater inflater;
    /**
     * Selected rows use theme color t_7 and others use t_1, each falling back to the color
     * resource of the same name.
     */
    private int normalColor,selectedColor;

    public StageTwoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        TypedArray array = this.context.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        selectedColor = array.getColor(R.styleable.EvvenixTheme_t_7, context.getResources().getColor(R.color.t_7));
        normalColor = array.getColor(R.styleable.EvvenixTheme_t_1, context.getResources().getColor(R.color.t_1));
        array.recycle();
    }

    public void setItems(List<GridItem> items) {
        // Null is ignored; an empty list or clear empties the list.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 选中操作
     *
     * @param gridItem 需要选中的元素
     */
    public void select(GridItem gridItem) {
        // Selection is by id, so several rows can be checked if ids repeat; a null argument keeps
        // the current flags.
        if (gridItem != null) {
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
        // items is never null, so an out-of-range position throws instead of returning null.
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
            view = inflater.inflate(R.layout.listview_cata_menu_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.checkIcon = (ImageView) view.findViewById(R.id.chosen);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row untouched, keeping whatever a recycled view last showed.
        bindItem(getGridItem(position), viewHolder);

        return view;
    }

    private void bindItem(GridItem item, ViewHolder holder) {
        if (item != null) {
            holder.name.setText(item.getName());
            // Both branches set the icon's visibility, so a recycled row that was checked loses
            // its icon when it is rebound to an unselected item.
            if (item.isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.name.setTextColor(selectedColor);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.name.setTextColor(normalColor);
            }
        }
    }

    static class ViewHolder {
        TextView name;
        ImageView checkIcon;
    }

}
