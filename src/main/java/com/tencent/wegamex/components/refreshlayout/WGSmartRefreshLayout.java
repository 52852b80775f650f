package com.tencent.wegamex.components.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh layout, with {@link WGLoadingHeader} as its header. */
public class WGSmartRefreshLayout extends SmartRefreshLayout {
    public WGSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public WGSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new WGLoadingHeader(context));
    }

    /** true starts a refresh (as if pulled), false finishes the running one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh();
        }
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }
}
