/*
 * Gives TempletItemsFragment a three-column GridView and an adapter that shows each item as an
 * image loaded from its URL by Universal Image Loader.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.evvenix.DisplayOptions;
import com.evvenix.support.component.util.DensityUtils;
import com.evvenix.viewtemplet.bean.TempletItemListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The templet's wallpapers as a grid of images.
 */
public class AGameWallPaperFragment extends TempletItemsFragment {

    @Override
    protected AbsListView createView() {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        return grid;
    }

    @Override
    protected ListAdapter createAdapter(List<TempletItemListBean.TempletItem> items) {
        // The layout resource is 0 because getView is overridden and never inflates or calls the
        // default row view.
        return new ArrayAdapter<TempletItemListBean.TempletItem>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                // A recycled ImageView keeps its earlier size and scale type. Only a new one gets
                // the 160 dp height, converted to pixels for the screen density, and center-crop.
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(getContext(), 160)));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                image.setContentDescription(getItem(position).getName());
                // This runs on every bind, recycled views included, so a reused ImageView is given
                // the new row's URL.
                ImageLoader.getInstance().displayImage(getItem(position).getUrl(), image, DisplayOptions.defaultOptions);
                return image;
            }
        };
    }
}
