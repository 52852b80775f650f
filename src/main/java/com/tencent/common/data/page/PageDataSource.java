package com.tencent.common.data.page;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * A paged data source: its loader answers one page at a time, and the source remembers which
 * page comes next.
 */
public class PageDataSource<T> {

    private DataCallback<PageParam, DataResult.Result<List<T>>> loader;
    private int nextPage;

    public void setLoader(DataCallback<PageParam, DataResult.Result<List<T>>> loader) {
        this.loader = loader;
    }

    /** Loads the first page (refresh) or the page after the last one loaded. */
    public Observable<DataResult.Result<List<T>>> load(boolean refresh, Object input) {
        if (loader == null) {
            return Observable.error(new IllegalStateException("no loader"));
        }
        final int page = refresh ? 0 : nextPage;
        return loader.load(new PageParam(page), input).doOnNext(result -> {
            if (result != null && result.isSuccess()) {
                nextPage = page + 1;
            }
        });
    }
}
