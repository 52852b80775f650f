package com.tencent.common.data.model;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;

import java.util.List;

/**
 * A loader of a page's list: answers refresh and load-more events with the items of a page.
 *
 * @param <T> the items
 */
public interface DataRequest<T> extends DataCallback<DataEvent, DataResult.Result<List<T>>> {
}
