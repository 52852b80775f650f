package com.tencent.common.data.usecase;

import com.tencent.common.datasource.model.DataResult;

import io.reactivex.Observable;

/**
 * One piece of a page's logic: running it gives the results it makes.
 */
public interface UseCase<T> {

    Observable<DataResult.Result<T>> execute();
}
