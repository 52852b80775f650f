/*
 * Each bind moves one externally owned header view into this row's container. Since a view can
 * have only one parent, the header is first detached from whatever parent holds it.
 */
package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.qt.qtl.R;

/**
 * A list row that shows a view made elsewhere (a page's header) at the top of a lego list.
 */
public class TopHeaderViewItem extends LegoItem {

    private final View headerView;

    public TopHeaderViewItem(Context context, View headerView) {
        super(context);
        this.headerView = headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lego_top_header_container;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        ViewGroup container = (ViewGroup) holder.itemView;
        // Returns early when the header already sits in this container, so rebinding does not
        // remove and re-add it. A null header leaves the container as it is.
        if (headerView == null || headerView.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        container.addView(headerView);
    }
}
