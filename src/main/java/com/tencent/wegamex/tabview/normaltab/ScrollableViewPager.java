package com.tencent.wegamex.tabview.normaltab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.wegamex.components.viewpager.LockableViewPager;

/** A view pager whose swiping can be switched off with setNoScroll(true) (a locked LockableViewPager). */
public class ScrollableViewPager extends LockableViewPager {

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setLocked(noScroll);
    }
}
