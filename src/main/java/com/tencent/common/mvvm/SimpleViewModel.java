package com.tencent.common.mvvm;

import androidx.lifecycle.LiveData;

/**
 * A value shared between the parts of a screen: set it, observe it.
 */
public class SimpleViewModel<P, R> extends BaseViewModel<P, R> {

    public LiveData<R> getData() {
        return getLiveData();
    }

    public void setData(R data) {
        onResult(data);
    }
}
