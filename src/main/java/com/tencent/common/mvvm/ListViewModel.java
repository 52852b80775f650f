package com.tencent.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.common.data.page.PageDataSource;
import com.tencent.common.datasource.model.DataResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the items of a paged list: refresh replaces them with the first page, loadMore appends
 * the next one. The last page result (success, more pages) is published too.
 */
public class ListViewModel extends ViewModel {

    private final MutableLiveData<List<Object>> items = new MutableLiveData<>();
    private final MutableLiveData<DataResult<?>> pageResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PageDataSource<?> dataSource;
    private boolean loading;

    public void setDataSource(PageDataSource<?> dataSource) {
        this.dataSource = dataSource;
    }

    public LiveData<List<Object>> getItems() {
        return items;
    }

    public LiveData<DataResult<?>> getPageResult() {
        return pageResult;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        if (dataSource == null || loading) {
            return;
        }
        loading = true;
        disposables.add(dataSource.load(refresh, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPage(refresh, result), error -> {
                    DataResult<List<Object>> failed = new DataResult<>();
                    failed.setSuccess(false);
                    onPage(refresh, failed);
                }));
    }

    private void onPage(boolean refresh, DataResult<? extends List<?>> result) {
        loading = false;
        if (result != null && result.isSuccess()) {
            List<Object> list = refresh || items.getValue() == null ? new ArrayList<>() : new ArrayList<>(items.getValue());
            if (result.getData() != null) {
                list.addAll(result.getData());
            }
            items.setValue(list);
        }
        pageResult.setValue(result);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
