package com.tencent.common.arch.data;

import com.tencent.common.datasource.model.DataResult;

/** A loader of pages: more follow while the last page said so. */
public class PagingDataLoader<R extends DataResult<?>> extends DataLoader<R> {

    public boolean hasMore() {
        return getLastResult() != null && getLastResult().isHasMore();
    }
}
