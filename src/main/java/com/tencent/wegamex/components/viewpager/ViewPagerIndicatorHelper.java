package com.tencent.wegamex.components.viewpager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.wegamex.components.indicator.PointIndicator;

/** Keeps a point indicator on a view pager's pages: a dot per page, the current one marked. */
public class ViewPagerIndicatorHelper {
    private final ViewPager viewPager;
    private final PointIndicator indicator;
    private PagerAdapter adapter;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                indicator.setCurrent(position % count);
            }
        }
    };

    public ViewPagerIndicatorHelper(ViewPager viewPager, PointIndicator indicator) {
        this.viewPager = viewPager;
        this.indicator = indicator;
        viewPager.addOnPageChangeListener(pageListener);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    /** After the adapter's data changed: the pages and the dots again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
        indicator.setPointCount(adapter.getCount());
        indicator.setCurrent(viewPager.getCurrentItem());
    }

    public void release() {
        viewPager.removeOnPageChangeListener(pageListener);
    }
}
