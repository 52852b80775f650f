package com.tencent.common.mvvm.state;

/**
 * How a list load ended: whether it succeeded, whether it was a refresh, how many items it
 * brought and whether more pages follow.
 */
public class LoadResult {

    private final boolean success;
    private final boolean refresh;
    private final int loadCount;
    private final boolean hasMore;
    /** The extras of the loaded result. */
    private Object extra;

    public LoadResult(boolean success, boolean refresh, int loadCount, boolean hasMore) {
        this.success = success;
        this.refresh = refresh;
        this.loadCount = loadCount;
        this.hasMore = hasMore;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
