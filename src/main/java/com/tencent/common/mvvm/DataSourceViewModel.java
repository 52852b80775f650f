package com.tencent.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tencent.common.data.base.BaseDataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

/**
 * Shares the data of a BaseDataSource within a screen: a query goes to the source, and the data
 * of each result it posts becomes the value of getData.
 *
 * @param <P> the query's parameter
 * @param <R> the data shown
 */
public class DataSourceViewModel<P, R> extends ViewModel {

    private final MutableLiveData<R> data = new MutableLiveData<>();
    private final Observer<DataResult.Result<R>> resultObserver = r -> data.setValue(r != null ? r.getData() : null);
    private BaseDataSource<R> dataSource;

    public void setDataSource(BaseDataSource<R> source) {
        if (dataSource != null) {
            dataSource.getResult().removeObserver(resultObserver);
        }
        dataSource = source;
        if (source != null) {
            source.getResult().observeForever(resultObserver);
        }
    }

    public LiveData<R> getData() {
        return data;
    }

    public void query(DataEvent event) {
        if (dataSource != null) {
            dataSource.onRequest(event);
        }
    }

    @Override
    protected void onCleared() {
        setDataSource(null);
    }
}
