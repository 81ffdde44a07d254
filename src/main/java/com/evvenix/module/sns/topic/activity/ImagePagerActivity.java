/*
 * Shows the images of the "key_urls" list in a swipeable pager, one full-size ImageView per page,
 * each loaded from its URL by Universal Image Loader. The adapter creates a page's view on demand
 * and removes it when the pager destroys it. Both the initial setup and a page-change listener set
 * the title to the 1-based position over the total.
 */
package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.DisplayOptions;
import com.evvenix.bean.UrlsBean;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Images one per page (extra "key_urls"), opened at "key_current_pos"; the title says which.
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<UrlsBean> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        // The adapter and the title both read this list, so the extra has to be present.
        mUrls = getIntent().getParcelableArrayListExtra("key_urls");
        ViewPager pager = new ViewPager(this);
        // Gives the pager a view id, taken from the platform's android.R.id.list.
        pager.setId(android.R.id.list);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own ImageView, so identity matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(mUrls.get(position).getUrl(), image, DisplayOptions.defaultOptions);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + mUrls.size());
            }
        });
        // Defaults to the first page. The title is set here as well, so it shows even when no
        // page-selected callback follows, as when the pager opens at 0. Example: current 2 with 5
        // URLs gives "3/5".
        int current = getIntent().getIntExtra("key_current_pos", 0);
        pager.setCurrentItem(current);
        setTitle((current + 1) + "/" + mUrls.size());
    }
}
