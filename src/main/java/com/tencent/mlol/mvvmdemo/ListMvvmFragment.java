package com.tencent.mlol.mvvmdemo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.tencent.common.data.model.DataRequest;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BaseListViewModel;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.qt.qtl.mvvm.LegoListView;

import java.util.List;

/**
 * A page showing one lego list: the list built on its content view ({@link #createListView}) is
 * bound to a list view model loading from the page's data source ({@link #createDataSource}: the
 * request source, else the loader). With {@link #needAutoLoad()} the list loads as soon as it
 * shows, else when the page is first visible.
 *
 * @param <T> the items
 */
public class ListMvvmFragment<T> extends FragmentEx {

    private LegoListView listView;
    private BaseListViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = createListView(view);
        viewModel = getViewModel(BaseListViewModel.class);
        viewModel.setDataSource(createDataSource());
        viewModel.setAutoRefresh(needAutoLoad());
        listView.bindViewModel(viewModel);
        listView.onContentViewCreated(view);
        // The list hears of a resume once the view has resumed too (its ON_RESUME follows onResume()).
        LegoListView list = listView;
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                list.onResume();
            }
        });
    }

    protected DataCallback<DataEvent, DataResult.Result<List<T>>> createDataSource() {
        DataCallback<DataEvent, DataResult.Result<List<T>>> source = createRequestSource();
        return source != null ? source : createLoader();
    }

    protected DataCallback<DataEvent, DataResult.Result<List<T>>> createRequestSource() {
        return null;
    }

    protected DataRequest<T> createLoader() {
        return null;
    }

    protected LegoListView createListView(View view) {
        return new LegoListView(view, getViewLifecycleOwner());
    }

    public LegoListView getListView() {
        return listView;
    }

    protected boolean needAutoLoad() {
        return false;
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        if (listView != null && !needAutoLoad() && viewModel.getListData().getValue() == null && !viewModel.isLoading()) {
            listView.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (listView != null) {
            listView.onDestroy();
        }
        super.onDestroyView();
    }
}
