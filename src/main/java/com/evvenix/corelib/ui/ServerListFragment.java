/*
 * Shows one channel's servers in a ListView, taking the list, platform and channel from its
 * arguments. Tapping a server puts that server, the platform and the channel into a result intent
 * with code 100 and finishes the host activity. updateServers swaps the list contents in place and
 * refreshes the adapter, keeping the channel.
 */
package com.evvenix.corelib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ServerBean;
import com.evvenix.corelib.adapter.ServerListAdapter;
import com.evvenix.corelib.R;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;

public final class ServerListFragment extends BaseFragment {

    private ListView listView;
    private ServerListAdapter adapter;
    private ArrayList<ServerBean.ServerListBean.ServerMasterBean> servers;
    private String plat;
    private String channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Without arguments, servers, plat and channel all stay null.
            servers = bundle.getParcelableArrayList("server_list");
            plat = bundle.getString("plat");
            channel = bundle.getString("channel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_server_list, container, false);
        listView = (ListView) mView.findViewById(R.id.listview);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList needs both the listView from onCreateView and the host activity, and both
        // exist at this point.
        setupList();
    }

    private void setupList() {
        adapter = new ServerListAdapter(getActivity(), servers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapter was built on this same list, so click positions match its items,
                // including after updateServers refills it in place.
                intent.putExtra("server", servers.get(position));
                intent.putExtra("plat", plat);
                intent.putExtra("channel", channel);
                // Result code 100 and the three extras are what the host activity hands back to
                // whoever started it.
                getActivity().setResult(100, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Requires setupList to have run and the arguments to have supplied a list, because both the
     * list and the adapter are used directly; channel keeps its original value.
     */
    public void updateServers(ArrayList<ServerBean.ServerListBean.ServerMasterBean> servers, String plat) {
        this.plat = plat;
        this.servers.clear();
        this.servers.addAll(servers);
        adapter.notifyDataSetChanged();
    }
}
