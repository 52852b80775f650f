package com.tencent.common.datasource.model;

/**
 * A request to a data source or use case: a type code (load, refresh, load more, or a
 * caller-defined action) and an optional payload.
 */
public class DataEvent {

    /** Type of a first load or a pull to refresh. */
    public static final int REFRESH = 1;
    /** Type of a load of the next page. */
    public static final int LOAD_MORE = 2;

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

    public boolean isRefresh() {
        return type == REFRESH;
    }

    public Object getPayload() {
        return payload;
    }
}
