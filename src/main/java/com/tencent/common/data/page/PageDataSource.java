package com.tencent.common.data.page;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * A paged data source: its loader answers one page at a time, and the source remembers which
 * page comes next. A refresh event asks for the first page, any other event for the next one.
 */
public class PageDataSource<T> implements DataCallback<DataEvent, DataResult.Result<List<T>>> {

    private DataCallback<PageParam, DataResult.Result<List<T>>> loader;
    private int nextPage;

    public void setLoader(DataCallback<PageParam, DataResult.Result<List<T>>> loader) {
        this.loader = loader;
    }

    @Override
    public Observable<DataResult.Result<List<T>>> load(DataEvent event, Object input) {
        if (loader == null) {
            return Observable.error(new IllegalStateException("no loader"));
        }
        final int page = event == null || event.isRefresh() ? 0 : nextPage;
        return loader.load(new PageParam(page), input).doOnNext(result -> {
            if (result != null && result.isSuccess()) {
                nextPage = page + 1;
            }
        });
    }
}
