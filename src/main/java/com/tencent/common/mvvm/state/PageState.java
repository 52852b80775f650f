package com.tencent.common.mvvm.state;

import com.tencent.common.datasource.model.DataResult;

/**
 * A load result as a state view sees it: besides success, data and extras, whether the load has
 * finished, whether it brought nothing, its code and which page it was.
 */
public class PageState<T> extends DataResult<T> {

    private boolean finished;
    private boolean empty;
    private int code;
    private int pageIndex;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
