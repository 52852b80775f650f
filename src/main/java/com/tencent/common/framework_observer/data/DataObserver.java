package com.tencent.common.framework_observer.data;

/** Told each value of the ObservableData it was added to. */
public abstract class DataObserver<T> {
    public abstract void onDataChanged(T data);
}
