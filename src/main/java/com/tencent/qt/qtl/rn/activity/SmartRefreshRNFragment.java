/*
 * Wraps the inherited React Native page content in a SmartRefreshLayout with a classic header and
 * no load-more. A pull calls refresh() and ends the pull with its result as the success flag.
 * enablePullRefresh tells the base page that pull refresh is on.
 */
package com.tencent.qt.qtl.rn.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.base.route.api.RouteInfo;

/**
 * A React Native page under a pull-to-refresh layout: pulling sends the page its refresh event
 * ({@link #refresh()}) and ends the pull.
 */
@RouteInfo("valpage://smart_refresh_rn_page?bundle=xxx&entry=xxx&title=xxx")
public class SmartRefreshRNFragment extends RNFragment {

    @Override
    public boolean enablePullRefresh() {
        return true;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateContentView(inflater, container, savedInstanceState);
        // With no content there is nothing to wrap, so the null goes on as the page's view.
        if (content == null) {
            return null;
        }
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(content.getContext());
        refreshLayout.setRefreshHeader(new ClassicsHeader(content.getContext()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshContent(content);
        // The boolean that refresh() returns goes to finishRefresh as the pull's success flag.
        refreshLayout.setOnRefreshListener(layout -> layout.finishRefresh(refresh()));
        return refreshLayout;
    }
}
