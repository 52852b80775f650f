/*
 * Loads tab lists through the data callback, posts each result to the main looper and keeps a copy
 * in tabs, with selected as the chosen index (-1 for none). onResult replaces the list, refreshes
 * the adapter, tells the listener, then picks a tab: the content's selectedIndex, else the
 * previous tab found by tag, else 0. select re-marks only the affected visible holders and always
 * notifies the listener. TabAdapter binds holders from the same list and routes clicks back to
 * select.
 */
package com.tencent.qt.qtl.mvvm.table.hometab;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder.SimpleTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of a home page: loads the tabs from its data source, shows them in the bottom tab
 * list and keeps one selected. A click selects a tab (again, for the selected one); the listener
 * hears each selection and each new content.
 */
public class RefreshHomeTabsView {

    /** The tabs to show and the index of the one to select first. */
    public static class TabsContent {
        public List<SimpleTabInfo> tabs;
        /**
         * A negative value asks onResult to keep the previously selected tab by tag. A value past
         * the list falls back to tab 0.
         */
        public int selectedIndex;

        public TabsContent(List<SimpleTabInfo> tabs, int selectedIndex) {
            this.tabs = tabs;
            this.selectedIndex = selectedIndex;
        }
    }

    public interface Listener {
        void onContentChanged(TabsContent content);

        /** oldTab is newTab when the selected tab is clicked again; null for the first selection. */
        void onTabChanged(SimpleTabInfo oldTab, SimpleTabInfo newTab);
    }

    /** The list showing the tabs. */
    public static class BottomTab {
        private final RecyclerView view;

        BottomTab(RecyclerView view) {
            this.view = view;
        }

        public RecyclerView getView() {
            return view;
        }
    }

    public final BottomTab bottomTab;
    private final RefreshListView.ItemType<SimpleTabInfo> itemType;
    private final DataCallback<DataEvent, DataResult.Result<TabsContent>> dataSource;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SimpleTabInfo> tabs = new ArrayList<>();
    /**
     * Index into tabs of the selected tab. It is -1 before the first selection and briefly after a
     * new list is loaded.
     */
    private int selected = -1;

    public RefreshHomeTabsView(RecyclerView list, RefreshListView.ItemType<SimpleTabInfo> itemType,
                               DataCallback<DataEvent, DataResult.Result<TabsContent>> dataSource, Listener listener) {
        this.bottomTab = new BottomTab(list);
        this.itemType = itemType;
        this.dataSource = dataSource;
        this.listener = listener;
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new TabAdapter());
    }

    /** Loads the tabs again; a failed load keeps the tabs shown. */
    public void reload() {
        // The result is posted to the main looper, so onResult, and the adapter it notifies, run
        // on the main thread.
        dataSource.load(new DataEvent(DataEvent.REFRESH), null, result -> mainHandler.post(() -> onResult(result)));
    }

    public List<SimpleTabInfo> getTabs() {
        return tabs;
    }

    public SimpleTabInfo getSelectedTab() {
        return selected >= 0 && selected < tabs.size() ? tabs.get(selected) : null;
    }

    private void onResult(DataResult.Result<TabsContent> result) {
        // A failed, null or empty result returns before anything changes, so the shown tabs and
        // selection stay.
        if (result == null || !result.isSuccess() || result.getData() == null || result.getData().tabs == null
                || result.getData().tabs.isEmpty()) {
            return;
        }
        TabsContent content = result.getData();
        // This is read before tabs is cleared, because getSelectedTab looks the tab up in the old
        // list through selected.
        SimpleTabInfo last = getSelectedTab();
        tabs.clear();
        tabs.addAll(content.tabs);
        // Reset so that the following select gets a null old tab for the listener and always marks
        // the new position, even if the index matches the old one.
        selected = -1;
        bottomTab.getView().getAdapter().notifyDataSetChanged();
        listener.onContentChanged(content);
        int index = content.selectedIndex;
        // Example: the last tab is tagged "b" and the new tabs are a, b, c with selectedIndex -1,
        // so the loop sets index 1 and b is selected. With no matching tag, index stays -1 and tab
        // 0 is selected. With duplicate tags, the last match wins.
        if (last != null && index < 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getTag().equals(last.getTag())) {
                    index = i;
                }
            }
        }
        select(index >= 0 && index < tabs.size() ? index : 0);
    }

    public void select(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        SimpleTabInfo old = getSelectedTab();
        int oldPosition = selected;
        selected = position;
        // Re-marking is skipped when the position is unchanged, but the listener call below still
        // runs for a repeated click.
        if (oldPosition != position) {
            notifySelected(oldPosition, false);
            notifySelected(position, true);
        }
        listener.onTabChanged(old, tabs.get(position));
    }

    private void notifySelected(int position, boolean isSelected) {
        // Only holders currently laid out are found. Others get their state from selected in
        // onBindViewHolder when they are bound.
        RecyclerView.ViewHolder holder = position < 0 ? null : bottomTab.getView().findViewHolderForAdapterPosition(position);
        if (holder instanceof SimpleTabTitleViewHolder) {
            ((SimpleTabTitleViewHolder) holder).onSelectedChanged(isSelected);
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<MvvmViewHolder<SimpleTabInfo>> {
        @NonNull
        @Override
        public MvvmViewHolder<SimpleTabInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MvvmViewHolder<SimpleTabInfo> holder = itemType.createViewHolder(LayoutInflater.from(parent.getContext()), parent, null, null);
            // The click handler reads the holder's adapter position at click time, so one listener
            // stays correct when the holder is rebound to another tab.
            holder.itemView.setOnClickListener(new HomeTabClickHandler(holder, RefreshHomeTabsView.this::select));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MvvmViewHolder<SimpleTabInfo> holder, int position) {
            holder.bindData(tabs.get(position), position);
            if (holder instanceof SimpleTabTitleViewHolder) {
                ((SimpleTabTitleViewHolder) holder).onSelectedChanged(position == selected);
            }
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }
}
