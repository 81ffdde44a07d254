/*
 * Builds one equal-width TextView tab per page of the pager's adapter, each showing that page's
 * title. The strip listens to the pager, so a page change selects the matching tab. A tap on a tab
 * sets the pager's current page, which in turn calls onPageSelected. setViewPager must run after
 * the pager has its adapter, and tabs are built only there, so a change in the page count shows
 * only after another call.
 */
package com.evvenix.support.lib.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.corelib.R;

/**
 * A strip of tabs, one per page title of a ViewPager; the current page's tab is selected and a tap
 * on a tab shows its page.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Clears tabs from an earlier call so child indexes match page positions, which
        // onPageSelected relies on.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of i, since the anonymous listener can capture only final locals.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // A colour state list, so the text colour can follow the selected state set in
            // onPageSelected.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: three pages give each tab a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Adding the listener does not report the page already shown, so the first selection is
        // set here.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Selects only the child at position; a position past the last tab clears them all.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
