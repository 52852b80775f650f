// Stand-in for the ViewPagerIndicator library's PageIndicator (com.viewpagerindicator), which no
// registry serves: an indicator bound to a ViewPager. Only the members the app calls.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
