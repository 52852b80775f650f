package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.ListViewModel;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.qt.qtl.R;

import java.util.List;

/**
 * A lego list inside a page's content view: the RecyclerView (with a bean adapter), the
 * SmartRefreshLayout around it when there is one, and an empty-state text. Bound to a
 * ListViewModel, it shows the model's items, pulls to refresh and loads more at the end.
 */
public class LegoListView {

    /** Items that need the list's lifecycle owner get it when they are added. */
    public interface LifecycleOwnerAware {
        void setLifecycleOwner(LifecycleOwner owner);
    }

    protected final View contentView;
    protected final LifecycleOwner lifecycleOwner;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private final BaseBeanAdapter adapter;
    private TextView emptyView;
    private CharSequence emptyText;
    private ListViewModel viewModel;

    public LegoListView(View contentView, LifecycleOwner lifecycleOwner) {
        this.contentView = contentView;
        this.lifecycleOwner = lifecycleOwner;
        initView(contentView);
        adapter = createAdapter(contentView);
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            }
            recyclerView.setAdapter(adapter);
        }
    }

    protected void initView(View view) {
        recyclerView = find(view, RecyclerView.class);
        refreshLayout = find(view, SmartRefreshLayout.class);
        emptyView = view.findViewById(R.id.lego_list_empty);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> refresh());
            refreshLayout.setOnLoadMoreListener(layout -> loadMore());
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected BaseBeanAdapter createAdapter(View view) {
        return new ListAdapter(view.getContext());
    }

    public BaseBeanAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    public void bindViewModel(ListViewModel model) {
        viewModel = model;
        model.getItems().observe(lifecycleOwner, this::onDataChanged);
        model.getPageResult().observe(lifecycleOwner, this::onPageResult);
        if (model.getItems().getValue() == null) {
            refresh();
        }
    }

    public void refresh() {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    public void loadMore() {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    protected void onDataChanged(List<Object> items) {
        adapter.refreshBeans(items);
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 && emptyText != null ? View.VISIBLE : View.GONE);
        }
    }

    protected void onPageResult(DataResult<?> result) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(result == null || !result.isHasMore());
        }
    }

    /** Bean adapter that hands the list's lifecycle owner to the items that want it. */
    public class ListAdapter extends BaseBeanAdapter {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void addItem(LegoItem item) {
            if (item instanceof LifecycleOwnerAware) {
                ((LifecycleOwnerAware) item).setLifecycleOwner(lifecycleOwner);
            }
            super.addItem(item);
        }
    }
}
