/*
 * Feeds a list of server master entries to a list widget, inflating one row layout per position
 * and filling its name and nickname text views from the entry at that position. A convertView that
 * is passed in is reused as is, and child views are looked up through ViewHolder.get.
 */
package com.evvenix.corelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.bean.ServerBean;
import com.evvenix.corelib.R;

import java.util.List;

public class ServerListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ServerBean.ServerListBean.ServerMasterBean> masters;
    private Context context;

    /**
     * The raw List is kept by reference and cast unchecked to the element type, so an element of
     * another type fails only when getView or getMaster reads it.
     */
    public ServerListAdapter(Context context, List master) {
        this.context = context;
        this.masters = master;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return masters.size();
    }

    @Override
    public Object getItem(int position) {
        return getMaster(position);
    }

    public ServerBean.ServerListBean.ServerMasterBean getMaster(int id) {
        return masters.get(id);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView triggers inflation. Passing parent with attachToRoot false gives
        // the row the parent's layout params without adding it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.server_list_item,parent,false);
        }
		ServerBean.ServerListBean.ServerMasterBean master = masters.get(position);
		TextView nameView = ViewHolder.get(convertView, R.id.server_name);
        TextView nickNameView = ViewHolder.get(convertView, R.id.server_nickname);
        nameView.setText(master.getServer_name());
        nickNameView.setText(master.getServer_nickname());
		return convertView;
    }


}
