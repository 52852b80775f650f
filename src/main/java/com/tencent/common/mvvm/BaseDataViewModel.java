/*
 * Wires a DataLoader's result stream into page state. setDataLoader subscribes one observer to the
 * loader's result live data for as long as that loader is current. Each result then goes through
 * onDataResult, which builds a PageState from it and its convert step. request and load only
 * forward events to the loader, so a loader must be set before a request or the first observer
 * arrives, or nothing loads.
 */
package com.tencent.common.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.tencent.common.arch.data.DataLoader;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.state.PageState;

import java.util.Map;

/**
 * The page state of data loaded through a DataLoader: each result of type T becomes a finished
 * PageState holding its data converted to R. Unless auto load is turned off or a page was asked
 * for already, the first observer of the page state starts the first load.
 */
public class BaseDataViewModel<T, R> extends AndroidViewModel {

    /**
     * Runs when the page state gets its first active observer; if no loader is set yet, request
     * does nothing and requested stays false, so a later activation tries again.
     */
    private final MediatorLiveData<PageState> pageState = new MediatorLiveData<PageState>() {
        @Override
        protected void onActive() {
            if (autoLoad && getValue() == null && !requested) {
                request(1, null);
            }
        }
    };
    /**
     * Held in a field so the same instance can later be removed; a fresh method reference would
     * not match the registered one.
     */
    private final Observer<DataResult.Result<T>> resultObserver = this::onDataResult;
    private DataLoader<DataResult.Result<T>> dataLoader;
    private boolean autoLoad = true;
    private boolean requested;

    public BaseDataViewModel(@NonNull Application application) {
        super(application);
    }

    public void setDataLoader(DataLoader<DataResult.Result<T>> loader) {
        // Returning on the same loader keeps the observer from being registered twice.
        if (loader == dataLoader) {
            return;
        }
        if (dataLoader != null) {
            dataLoader.getResult().removeObserver(resultObserver);
        }
        dataLoader = loader;
        if (loader != null) {
            // observeForever has no lifecycle, so the observer stays until it is removed here or
            // by onCleared; both calls must run on the main thread.
            loader.getResult().observeForever(resultObserver);
        }
    }

    public DataLoader<DataResult.Result<T>> getDataLoader() {
        return dataLoader;
    }

    public void setDataSource(DataCallback<DataEvent, DataResult.Result<T>> dataSource) {
        // A new loader per call, so results still arriving from the previous one are no longer
        // observed.
        DataLoader<DataResult.Result<T>> loader = new DataLoader<>();
        loader.setDataSource(dataSource);
        setDataLoader(loader);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public LiveData<PageState> getPageStateLiveData() {
        return pageState;
    }

    /** Loads the given page (1 refreshes) with the given parameters. */
    public void request(int page, Map<String, String> params) {
        if (dataLoader != null) {
            requested = true;
            // Page 0 or 1 becomes a REFRESH event; page 3 becomes LOAD_MORE carrying 3.
            dataLoader.load(new DataEvent(page <= 1 ? DataEvent.REFRESH : DataEvent.LOAD_MORE, page), params);
        }
    }

    /** Hands the event to the data loader. */
    public void load(DataEvent event) {
        if (dataLoader != null) {
            dataLoader.load(event, null);
        }
    }

    @SuppressWarnings("unchecked")
    protected R convert(T data) {
        // Unchecked cast that treats T and R as the same type; subclasses whose types differ
        // override it.
        return (R) data;
    }

    protected void onDataResult(DataResult.Result<T> result) {
        if (result == null) {
            return;
        }
        PageState<R> state = new PageState<>();
        PageState last = pageState.getValue();
        // Counts results rather than the page asked for: the first result gets 1, and each later
        // one, refreshes included, adds 1.
        state.setPageIndex(last != null ? last.getPageIndex() + 1 : 1);
        state.setCode(result.getCode());
        state.setSuccess(result.isSuccess());
        state.setHasMore(result.isHasMore());
        state.getExtras().putAll(result.getExtras());
        state.setData(convert(result.getData()));
        // Only null data counts as empty; an empty list does not.
        state.setEmpty(state.getData() == null);
        state.setFinished(true);
        // setValue needs the main thread, so the loader's results must arrive there.
        pageState.setValue(state);
    }

    @Override
    protected void onCleared() {
        setDataLoader(null);
    }
}
