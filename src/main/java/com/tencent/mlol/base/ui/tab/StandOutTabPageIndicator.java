/*
 * Keeps a row of tabs in sync with a ViewPager both ways: a tap calls the pager's setCurrentItem,
 * and the pager's page-selected callback marks the matching tab and scrolls it to the centre. The
 * tabs are rebuilt from scratch from the adapter whenever the pager, its adapter or the separator
 * width changes. Subclasses supply each tab view through createTabView.
 */
package com.tencent.mlol.base.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip over a ViewPager: one {@link SimpleTabViewGroup} per page, titled by the pager
 * adapter; a tap selects its page, and the page shown is the selected tab (scrolled into view).
 */
public class StandOutTabPageIndicator extends HorizontalScrollView {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int minTabSeparatorWidth;
    /**
     * A swipe reaches setCurrentItem with the pager already on that page, so the guard there stops
     * it calling the pager again.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }
    };
    /**
     * Replacing the pager's adapter rebuilds the tabs for the new page count and titles.
     */
    private final ViewPager.OnAdapterChangeListener adapterListener = (pager, oldAdapter, newAdapter) -> notifyDataSetChanged();

    public StandOutTabPageIndicator(Context context) {
        this(context, null);
    }

    public StandOutTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // A wrap_content width lets the row grow wider than the strip, so it scrolls sideways.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getTabLayout() {
        return tabLayout;
    }

    public void setMinTabSeparatorWidth(int width) {
        minTabSeparatorWidth = width;
        // Rebuilds so that the existing tabs get the new margin.
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        // The listeners move from the old pager to the new one, so the old pager's page and
        // adapter events stop changing this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter. */
    public void notifyDataSetChanged() {
        // The old tabs are cleared first, so the strip stays empty when there is no pager or
        // adapter.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            SimpleTabViewGroup tab = createTabView(getContext(), i);
            tab.setTitle(adapter.getPageTitle(i));
            tab.applyStyle(adapter, i);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The separator is a left margin on every tab but the first, so there is none before
            // the row.
            if (i > 0) {
                params.leftMargin = minTabSeparatorWidth;
            }
            tabLayout.addView(tab, params);
        }
        // Marks the pager's current page once all tabs exist.
        setCurrentItem(viewPager.getCurrentItem());
    }

    protected SimpleTabViewGroup createTabView(Context context, int position) {
        return new SimpleTabViewGroup(context);
    }

    /**
     * Tells the pager only when its page differs, then marks exactly one tab selected.
     */
    public void setCurrentItem(int position) {
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                // Centres the tab: with a strip 400 wide and a tab at left 500 that is 100 wide,
                // this scrolls to 350, placing the tab at 150 to 250; HorizontalScrollView clamps
                // the value to its scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}
