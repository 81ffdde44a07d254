/*
 * Gives TempletItemsFragment a plain ListView and a simple_list_item_1 ArrayAdapter, so each row
 * shows the text of the item's toString(). The parent fetches the items and installs this adapter.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvenix.viewtemplet.bean.TempletItemListBean;

import java.util.List;

/**
 * The templet's ringtones as a list.
 */
public class AGameRingListFrament extends TempletItemsFragment {

    @Override
    protected AbsListView createView() {
        return new ListView(getActivity());
    }

    @Override
    protected ListAdapter createAdapter(List<TempletItemListBean.TempletItem> items) {
        return new ArrayAdapter<TempletItemListBean.TempletItem>(getActivity(), android.R.layout.simple_list_item_1, items);
    }
}
