/*
 * Keeps its own copy of the tasks, replaced as a whole by setData, and binds each row of the
 * user_task_item layout from the task at that position. A recycled row view is reused when the
 * list passes one in, which is why every text field is set again on each bind.
 */
package com.evvenix.module.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.TaskListBean.TaskMasterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The task rows: title, what to do, the coins it gives and whether it is done.
 */
public class TaskAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter has its own list, so later changes to the caller's list don't show until setData
     * is called again.
     */
    private final List<TaskMasterBean> tasks = new ArrayList<TaskMasterBean>();

    public TaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows these tasks; null shows none.
     */
    public void setData(List<TaskMasterBean> data) {
        tasks.clear();
        if (data != null) {
            tasks.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public TaskMasterBean getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the user_task_item layout; otherwise a new one is inflated
        // without attaching it, as an AdapterView requires.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.user_task_item, parent, false);
        TaskMasterBean task = tasks.get(position);
        ((TextView) view.findViewById(R.id.task_title)).setText(task.getTitle());
        ((TextView) view.findViewById(R.id.task_desc)).setText(task.getDesc());
        ((TextView) view.findViewById(R.id.task_coins)).setText("1".equals(task.getStatus()) ? "已完成" : "+" + task.getCoins() + "掌豆");
        return view;
    }
}
