package com.tencent.common.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.state.LoadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Items of a list loaded through a data source. A refresh event replaces the items, any other
 * event appends what it brings (unless its result is marked replaceList); each load ends with a
 * LoadResult. Unless auto refresh is turned off, the first observer of the items starts a refresh.
 */
public class BaseListViewModel<E extends DataEvent> extends AndroidViewModel {

    private final MutableLiveData<List> listData = new MutableLiveData<List>() {
        @Override
        protected void onActive() {
            if (autoRefresh && getValue() == null && !loading) {
                reload(null);
            }
        }
    };
    private final MutableLiveData<LoadResult> loadResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DataCallback<E, ? extends DataResult<?>> dataSource;
    private boolean autoRefresh = true;
    private boolean loading;

    public BaseListViewModel(@NonNull Application application) {
        super(application);
    }

    public void setDataSource(DataCallback<E, ? extends DataResult<?>> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public LiveData<List> getListData() {
        return listData;
    }

    public void setListData(List list) {
        listData.setValue(list);
    }

    public LiveData<LoadResult> getLoadResult() {
        return loadResult;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads from the start; a null event stands for a plain refresh. */
    @SuppressWarnings("unchecked")
    public void reload(E event) {
        load(event != null ? event : (E) new DataEvent(DataEvent.REFRESH));
    }

    public void load(E event) {
        if (dataSource == null) {
            return;
        }
        final boolean refresh = event == null || event.isRefresh();
        loading = true;
        disposables.add(dataSource.load(event, event != null ? event.getPayload() : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onLoaded(refresh, result), error -> onLoaded(refresh, null)));
    }

    private void onLoaded(boolean refresh, DataResult<?> result) {
        loading = false;
        boolean success = result != null && result.isSuccess();
        List items = success ? convertData(result.getData()) : null;
        if (success) {
            List list = new ArrayList();
            // A result marked replaceList holds the whole list again.
            if (!refresh && listData.getValue() != null && !Boolean.TRUE.equals(result.getExtra("replaceList"))) {
                list.addAll(listData.getValue());
            }
            if (items != null) {
                list.addAll(items);
            }
            setListData(list);
        }
        LoadResult loaded = new LoadResult(success, refresh, items != null ? items.size() : 0,
                result != null && result.isHasMore());
        if (result != null) {
            loaded.setExtra(result.getExtras());
        }
        loadResult.setValue(loaded);
    }

    /** The items a loaded result brings: its data when that is a list. */
    protected List convertData(Object data) {
        return data instanceof List ? (List) data : Collections.emptyList();
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
