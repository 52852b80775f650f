package com.tencent.wgx.rn.loader;

/** Stands in for the React Native container's bundle load result. */
public class LoadResult {
    private final boolean success;
    private final String message;

    public LoadResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
