package com.tencent.common.arch.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tencent.common.data.base.BaseDataSource;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

/**
 * Loads results from its data source and keeps the last one, so that a page made again can show
 * it without loading (getLastResult), and hands each result to its observers. A BaseDataSource
 * is asked through its events, and the results it posts are taken.
 */
public class DataLoader<R extends DataResult<?>> {

    private DataCallback<DataEvent, R> dataSource;
    private final MutableLiveData<R> result = new MutableLiveData<>();
    private R lastResult;
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final Observer<Object> postedObserver = r -> {
        if (r != null) {
            onResult((R) r);
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDataSource(DataCallback<DataEvent, ? extends R> dataSource) {
        if (this.dataSource instanceof BaseDataSource) {
            ((BaseDataSource) this.dataSource).getResult().removeObserver(postedObserver);
        }
        this.dataSource = (DataCallback<DataEvent, R>) dataSource;
        if (dataSource instanceof BaseDataSource) {
            ((BaseDataSource) dataSource).getResult().observeForever(postedObserver);
        }
    }

    public R getLastResult() {
        return lastResult;
    }

    public LiveData<R> getResult() {
        return result;
    }

    /** Asks the data source for the event; its answer becomes the last result and is posted. */
    public void load(DataEvent event, Object request) {
        if (dataSource == null) {
            return;
        }
        if (dataSource instanceof BaseDataSource) {
            ((BaseDataSource<?>) dataSource).onEvent(event);
            return;
        }
        dataSource.load(event, request, r -> {
            if (r != null) {
                onResult(r);
            }
        });
    }

    protected void onResult(R r) {
        lastResult = r;
        result.postValue(r);
    }
}
