/*
 * Shows the view templets as a list of names and opens a templet's screen on tap. onCreateView
 * builds the ListView and its ArrayAdapter, registers itself as the DAO listener and calls reload,
 * which requests the list. onSuccess refills both the templets list and the adapter's names from
 * the reply. Both are filled from the same data in the same order, so a row's position indexes the
 * matching bean in onItemClick.
 */
package com.evvenix.viewtemplet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.bean.ViewTempletBean;
import com.evvenix.viewtemplet.bean.ViewTempletListBean;
import com.evvenix.viewtemplet.dao.ViewTempletDao;
import com.evvenix.viewtemplet.ui.activity.AGameRingListView;
import com.evvenix.viewtemplet.ui.activity.AGameWallPaperGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game tab: the game's view templets; a tap opens the ringtone list or the wallpaper grid.
 */
public class GameFragment extends BaseFragment implements ResponseListener, AdapterView.OnItemClickListener {

    private final ViewTempletDao dao = new ViewTempletDao();
    private final List<ViewTempletBean> templets = new ArrayList<ViewTempletBean>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        mView = list;
        dao.setListener(this);
        reload();
        return mView;
    }

    /**
     * Loads the templets again.
     */
    public void reload() {
        // adapter is set only in onCreateView, so calling reload before the view exists sends no
        // request, and onSuccess never runs against a null adapter.
        if (adapter != null) {
            dao.getTemplets(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewTempletBean templet = templets.get(position);
        // Only the exact type "wallpaper" opens the grid; "ring", null or any other type opens the
        // ring list.
        Intent intent = new Intent(getActivity(), "wallpaper".equals(templet.getType())
                ? AGameWallPaperGridView.class : AGameRingListView.class);
        intent.putExtra("VIEWTEMPLET", templet);
        intent.putExtra("VIEWTEMPLET_PARAM_ID", templet.getId());
        startActivity(intent);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        List<ViewTempletBean> data = ((ViewTempletListBean) result).getData();
        // A reply without data keeps the previous rows instead of clearing them.
        if (data != null) {
            templets.clear();
            templets.addAll(data);
            adapter.clear();
            for (ViewTempletBean templet : data) {
                adapter.add(templet.getName());
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
