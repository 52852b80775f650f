package com.tencent.common.datasource;

import io.reactivex.Observable;

/**
 * A data source: answers an event (with a parameter) with results, as an Observable or through
 * a callback.
 */
public interface DataCallback<E, R> {

    Observable<R> load(E event, Object param);

    default void load(E event, Object param, Callback<R> callback) {
        load(event, param).subscribe(callback::onResult, error -> callback.onResult(null));
    }

    interface Callback<R> {
        void onResult(R result);

        /** The source has given its last result for the load. */
        default void onComplete() {
        }
    }
}
