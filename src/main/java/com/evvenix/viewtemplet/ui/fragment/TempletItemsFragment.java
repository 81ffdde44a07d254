/*
 * Serves as the template for a templet's item screen. onCreateView asks the subclass for a list or
 * grid, then requests the items for the id in its arguments with request id 1. onSuccess asks the
 * subclass for an adapter over the reply and installs it on that view. mView is assigned before
 * the request is sent, so onSuccess can cast and fill it.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.bean.TempletItemListBean;
import com.evvenix.viewtemplet.dao.ViewTempletDao;

import java.util.List;

/**
 * Shows the items of the templet whose id comes in the "VIEWTEMPLET_PARAM_ID" argument.
 */
public abstract class TempletItemsFragment extends BaseFragment implements ResponseListener {

    /**
     * The list or grid that shows the items.
     */
    protected abstract AbsListView createView();

    protected abstract ListAdapter createAdapter(List<TempletItemListBean.TempletItem> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView();
        ViewTempletDao dao = new ViewTempletDao();
        dao.setListener(this);
        // getArguments() must not be null; a fragment created without arguments throws a
        // NullPointerException here.
        dao.getTempletItems(1, getArguments().getString("VIEWTEMPLET_PARAM_ID"));
        return mView;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        List<TempletItemListBean.TempletItem> items = ((TempletItemListBean) result).getData();
        // A reply that arrives once getActivity() is null is dropped, because the adapters need
        // the activity as their Context.
        if (items != null && getActivity() != null) {
            ((AbsListView) mView).setAdapter(createAdapter(items));
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
