package com.tencent.common.datasource.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What a data source answers: success flag, data, whether more pages follow, and extras such as
 * "realSuccess" (a fresh network answer rather than a cached one).
 */
public class DataResult<T> {

    private boolean success;
    private T data;
    private boolean hasMore;
    private final Map<String, Object> extras = new HashMap<>();

    public DataResult() {
    }

    public DataResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <V> V getExtra(String key) {
        return (V) extras.get(key);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /** Takes over success, data, more-pages flag and extras of the other result (whose data a
     * converting caller then replaces). */
    @SuppressWarnings("unchecked")
    public void copyFrom(DataResult<?> other) {
        if (other == null) {
            return;
        }
        success = other.success;
        data = (T) other.data;
        hasMore = other.hasMore;
        extras.putAll(other.extras);
    }

    /** The result type data sources declare, with the answer's code and whether it came from cache. */
    public static class Result<T> extends DataResult<T> {
        private int code;
        private boolean fromCache;

        public Result() {
        }

        public Result(boolean success, T data) {
            super(success, data);
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
    }
}
