package com.tencent.common.data.request;

/**
 * A request a view sends to its data source: a type code and, for paged kinds, where to start.
 */
public class DataRequest {

    public final int type;
    public final long start;

    public DataRequest(int type) {
        this(type, 0);
    }

    public DataRequest(int type, long start) {
        this.type = type;
        this.start = start;
    }
}
