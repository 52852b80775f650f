package com.tencent.common.data.base;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.common.data.DataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

import io.reactivex.Observable;

/**
 * A data source that posts its results itself: an event (onRequest / onEvent) loads through
 * createSource, each answer is posted (postResult) and kept as the current result, which starts
 * as the empty result of createResult.
 */
public abstract class BaseDataSource<T> implements DataSource<DataEvent, DataResult.Result<T>> {

    private final MutableLiveData<DataResult.Result<T>> result = new MutableLiveData<>();
    private DataResult.Result<T> currentResult;

    /** The empty result a source starts with. */
    protected abstract Object createResult();

    protected Object newResult() {
        return createResult();
    }

    /** The results posted, in order. */
    public LiveData<DataResult.Result<T>> getResult() {
        return result;
    }

    @SuppressWarnings("unchecked")
    public DataResult.Result<T> getCurrentResult() {
        if (currentResult == null) {
            currentResult = (DataResult.Result<T>) newResult();
        }
        return currentResult;
    }

    public void postResult(DataResult.Result<T> r) {
        currentResult = r;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.setValue(r);
        } else {
            result.postValue(r);
        }
    }

    public void onRequest(Object param) {
        onEvent(param instanceof DataEvent ? (DataEvent) param : new DataEvent(DataEvent.REFRESH, param));
    }

    /** Loads for the event; each answer is posted. */
    public void onEvent(DataEvent event) {
        load(event, event != null ? event.getPayload() : null, r -> {
            if (r != null) {
                postResult(r);
            }
        });
    }

    public Observable<DataResult.Result<T>> createSource(DataEvent event, Object request) {
        return null;
    }

    @Override
    public Observable<DataResult.Result<T>> load(DataEvent event, Object request) {
        Observable<DataResult.Result<T>> source = createSource(event, request);
        return source != null ? source : Observable.empty();
    }
}
