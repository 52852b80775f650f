package com.tencent.common.datasource.model;

/**
 * A request to a data source or use case: a type code (load, refresh, load more, or a
 * caller-defined action) and an optional payload.
 */
public class DataEvent {

    public final int type;
    private final Object payload;

    public DataEvent(int type) {
        this(type, null);
    }

    public DataEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
