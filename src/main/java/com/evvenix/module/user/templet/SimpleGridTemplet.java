/*
 * Fills a four-column text grid from a GridTempletBean. A tap marks the item as picked and reports
 * the field's gameproperty with the item's id and name to the select listener. Each setData call
 * creates a fresh adapter, which drops earlier items and picks.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.templet.adapter.SimpleGridAdapter;
import com.evvenix.module.user.templet.model.GridModel.GridItem;

/**
 * Text choices in a four-column grid.
 */
public class SimpleGridTemplet extends GridView implements BaseGridTemplet {

    /**
     * Protected, so subclasses can reach it.
     */
    protected final Activity activity;

    public SimpleGridTemplet(Activity activity) {
        super(activity);
        this.activity = activity;
        setNumColumns(4);
    }

    @Override
    public void setData(final String gameproperty, String gameId, BaseBean bean, final SelectDialog.OnSelectListener listener) {
        final SimpleGridAdapter adapter = new SimpleGridAdapter(activity);
        setAdapter(adapter);
        // A bean of another type leaves the grid empty.
        if (bean instanceof GridTempletBean) {
            adapter.setItems(((GridTempletBean) bean).getData());
        }
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = adapter.getGridItem(position);
                adapter.select(item);
                // The id is reported as a string; for example, 7 becomes "7".
                listener.onSelected(gameproperty, String.valueOf(item.getId()), item.getName());
            }
        });
    }
}
