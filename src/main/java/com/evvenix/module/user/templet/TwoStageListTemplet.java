/*
 * Builds two side-by-side lists once in the constructor and reuses their adapters on every setData
 * call. Each call clears both lists and then loads the top-level items. A tap on the left list
 * marks that item and loads its children into the right list. A tap on the right list marks that
 * child and reports it to the select listener with the field's gameproperty. Only second-stage
 * taps are reported.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.templet.adapter.StageOneAdapter;
import com.evvenix.module.user.templet.adapter.StageTwoAdapter;
import com.evvenix.module.user.templet.model.GridModel.GridItem;

/**
 * Two lists side by side: picking a first-stage choice (an area) lists its children (servers);
 * picking a child is the pick.
 */
public class TwoStageListTemplet extends LinearLayout implements BaseGridTemplet {

    private final ListView stageOne;
    private final ListView stageTwo;
    private final StageOneAdapter oneAdapter;
    private final StageTwoAdapter twoAdapter;

    public TwoStageListTemplet(Activity activity) {
        super(activity);
        stageOne = new ListView(activity);
        stageTwo = new ListView(activity);
        // Zero widths with weights 1 and 2 split the row, so the left list gets one third and the
        // right list two thirds.
        addView(stageOne, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(stageTwo, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        oneAdapter = new StageOneAdapter(activity);
        twoAdapter = new StageTwoAdapter(activity);
        stageOne.setAdapter(oneAdapter);
        stageTwo.setAdapter(twoAdapter);
    }

    @Override
    public void setData(final String gameproperty, String gameId, BaseBean bean, final SelectDialog.OnSelectListener listener) {
        // Both lists are cleared first so that a reused templet shows none of the previous field's
        // items.
        oneAdapter.clear();
        twoAdapter.clear();
        if (bean instanceof GridTempletBean) {
            oneAdapter.setItems(((GridTempletBean) bean).getData());
        }
        stageOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = oneAdapter.getGridItem(position);
                oneAdapter.select(item);
                // Clearing before loading drops the children of the area tapped before.
                twoAdapter.clear();
                twoAdapter.setItems(item.getChildren());
            }
        });
        stageTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = twoAdapter.getGridItem(position);
                twoAdapter.select(item);
                // The reported id and name belong to the child, such as a server, not to its area.
                listener.onSelected(gameproperty, String.valueOf(item.getId()), item.getName());
            }
        });
    }
}
