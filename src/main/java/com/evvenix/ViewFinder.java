package com.evvenix;

import android.util.SparseArray;
import android.view.View;

import com.evvenix.corelib.R;

/**
 * findViewById for adapter rows that keeps what it found in the row's tag, so a recycled row
 * looks each id up once.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findView(View root, int id) {
        SparseArray<View> views = (SparseArray<View>) root.getTag(R.id.view_finder_cache);
        if (views == null) {
            views = new SparseArray<View>();
            root.setTag(R.id.view_finder_cache, views);
        }
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
