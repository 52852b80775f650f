package com.tencent.common.data.usecase;

import androidx.lifecycle.Observer;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

import io.reactivex.Observable;

/**
 * A use case over one data source: loadData asks the source (with the role id as parameter) for
 * a fresh answer; without a source, or when it fails, the answer is the initial result. Each
 * result the use case makes is handed back to it (onChanged).
 */
public abstract class BaseUseCase<T> implements Observer<Object> {

    private DataCallback<DataEvent, DataResult.Result<T>> dataSource;
    private String roleId;

    public void setDataSource(DataCallback<DataEvent, DataResult.Result<T>> dataSource) {
        this.dataSource = dataSource;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /** The empty result of the data source's type. */
    protected abstract Object createInitialResult();

    @SuppressWarnings("unchecked")
    protected Observable<DataResult.Result<T>> loadData() {
        DataResult.Result<T> initial = (DataResult.Result<T>) createInitialResult();
        if (dataSource == null) {
            return Observable.just(initial);
        }
        return dataSource.load(new DataEvent(DataEvent.REFRESH, roleId), roleId).onErrorReturnItem(initial);
    }

    @Override
    public void onChanged(Object result) {
    }
}
