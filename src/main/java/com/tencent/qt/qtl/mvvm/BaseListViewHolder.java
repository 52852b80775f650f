/*
 * Wraps a nested list inside one card. The card's data passes through bindData to an inner
 * BaseListAdapter, whose conversion, child holders and view types all call back into this holder's
 * hooks. The constructor finds the card's RecyclerView, gives it a horizontal layout when it has
 * none, attaches the adapter and listens for scrolling to stop. Exposure is reported only after
 * setExposeEnabled(true): once after each bind and again each time scrolling settles.
 */
package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A card holding a list (the first RecyclerView in its view): binding the card's data shows the
 * items {@link #convertToListData} takes from it, each in a child holder. With exposure on, the
 * card is told which rows are on screen after each bind and each scroll
 * ({@link #onExpose(int, int, int, int)}).
 */
public abstract class BaseListViewHolder<Data, Item> extends MvvmViewHolder<Data> {
    private final RecyclerView recyclerView;
    private final BaseListAdapter<Data, Item> listAdapter;
    private boolean exposeEnabled;

    public BaseListViewHolder(View itemView) {
        super(itemView);
        listAdapter = new BaseListAdapter<Data, Item>(itemView) {
            @Override
            protected List<Item> convertItems(Data data) {
                return convertToListData(data);
            }

            @Override
            protected MvvmViewHolder<Item> createItemViewHolder(ViewGroup parent, int type) {
                return onCreateChildViewHolder(parent, type);
            }

            @Override
            public int getItemViewType(int position) {
                // The qualified call reaches this holder's method; an unqualified call would hit
                // the adapter's own override and recurse forever.
                return BaseListViewHolder.this.getItemViewType(position);
            }
        };
        recyclerView = findRecyclerView(itemView);
        if (recyclerView != null) {
            // A layout manager set in the layout file is kept; only a missing one is filled in by
            // createLayoutManager.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(createLayoutManager(itemView.getContext()));
            }
            recyclerView.setAdapter(listAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // Reporting only when idle skips the many intermediate states of a drag or
                    // fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchExpose();
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        // Depth-first in child order: the view itself if it is a RecyclerView, else the first one
        // among its descendants. Null leaves the card with no list shown, though the adapter is
        // still bound.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's layout: a horizontal row unless the layout set one. */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseListAdapter<Data, Item> getListAdapter() {
        return listAdapter;
    }

    public void setExposeEnabled(boolean enabled) {
        exposeEnabled = enabled;
    }

    @Override
    protected void onBindData(Data data, int position) {
        listAdapter.bindData(data, position);
        if (exposeEnabled && recyclerView != null) {
            // Posting waits until the new rows are laid out, so the positions dispatchExpose reads
            // match this bind.
            recyclerView.post(this::dispatchExpose);
        }
    }

    protected abstract List<Item> convertToListData(Data data);

    protected abstract MvvmViewHolder<Item> onCreateChildViewHolder(ViewGroup parent, int viewType);

    public int getItemViewType(int position) {
        return 0;
    }

    private void dispatchExpose() {
        // The position lookups need a LinearLayoutManager (GridLayoutManager is one); other layout
        // managers report nothing.
        if (!exposeEnabled || recyclerView == null || listAdapter.getItemCount() == 0
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = lm.findFirstVisibleItemPosition();
        int lastVisible = lm.findLastVisibleItemPosition();
        // The positions are -1 when no row is on screen, such as before layout; that case is
        // skipped. The completely visible pair can still be -1 when every shown row is cut off.
        if (firstVisible >= 0 && lastVisible >= firstVisible) {
            onExpose(lm.findFirstCompletelyVisibleItemPosition(), lm.findLastCompletelyVisibleItemPosition(),
                    firstVisible, lastVisible);
        }
    }

    /** The rows on screen: completely shown first/last, then partly shown first/last. */
    protected void onExpose(int completeFirst, int completeLast, int firstVisible, int lastVisible) {
    }
}
