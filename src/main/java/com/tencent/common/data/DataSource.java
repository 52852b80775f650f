package com.tencent.common.data;

import com.tencent.common.datasource.DataCallback;

/**
 * A page's data source: answers each event (with its parameter) with results.
 */
public interface DataSource<E, R> extends DataCallback<E, R> {
}
