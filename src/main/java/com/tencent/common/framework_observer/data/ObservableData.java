package com.tencent.common.framework_observer.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that observers follow: each value set is handed to every observer, and an observer
 * added after a value was set gets that value at once.
 */
public class ObservableData<T> {
    private final List<DataObserver<T>> observers = new CopyOnWriteArrayList<>();
    private T value;
    private boolean hasValue;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (DataObserver<T> observer : observers) {
            observer.onDataChanged(value);
        }
    }

    public void addObserver(DataObserver<T> observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (hasValue) {
            observer.onDataChanged(value);
        }
    }

    public void removeObserver(DataObserver<T> observer) {
        observers.remove(observer);
    }
}
