package com.tencent.common.arch.usecase;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Observable value fed by a data source: each handled event is answered by the source, and the
 * answer becomes the value. Once destroyed, no answer is taken any more. A value set off the main
 * thread (a request callback) is handed to the main thread.
 */
public class UseCase<V> extends MutableLiveData<V> {

    private DataCallback<DataEvent, ? extends V> dataSource;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean destroyed;

    public void setDataSource(DataCallback<DataEvent, ? extends V> dataSource) {
        this.dataSource = dataSource;
    }

    public void handleEvent(DataEvent event) {
        if (dataSource == null || destroyed) {
            return;
        }
        disposables.add(dataSource.load(event, event != null ? event.getPayload() : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (!destroyed) {
                        setValue(value);
                    }
                }, error -> {
                }));
    }

    @Override
    public void setValue(V value) {
        ThreadUtils.runOnUiThread(() -> super.setValue(value));
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        disposables.clear();
    }
}
