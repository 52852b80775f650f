package com.tencent.qt.qtl.mvvm.table.hometab;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on a tab of the home tab bar: the tab's holder may take the click first (an
 * {@link ItemClickInterceptor} returning true); otherwise the tab at that position is selected.
 */
public class HomeTabClickHandler implements View.OnClickListener {

    /** A tab holder that handles some clicks itself. */
    public interface ItemClickInterceptor {
        boolean onItemClick(View v);
    }

    /** Selects the tab at a position. */
    public interface TabSelector {
        void select(int position);
    }

    private final RecyclerView.ViewHolder holder;
    private final TabSelector selector;

    public HomeTabClickHandler(RecyclerView.ViewHolder holder, TabSelector selector) {
        this.holder = holder;
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (holder instanceof ItemClickInterceptor && ((ItemClickInterceptor) holder).onItemClick(v)) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            selector.select(position);
        }
    }
}
