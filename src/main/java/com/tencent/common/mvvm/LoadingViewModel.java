package com.tencent.common.mvvm;

/**
 * Loading state of a page: load(true) marks a load under way, a result marks its end.
 */
public class LoadingViewModel<P, R> extends BaseViewModel<P, R> {

    public void load(R state) {
        onResult(state);
    }
}
