package com.tencent.common.mvvm;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the last result handed to it as live data, shared by fetching it under a fixed key;
 * results may come from any thread.
 */
public class BaseViewModel<P, R> extends ViewModel implements ResultCallback<P, R> {

    private final MutableLiveData<R> liveData = new MutableLiveData<>();

    public MutableLiveData<R> getLiveData() {
        return liveData;
    }

    @Override
    public void onResult(R result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(result);
        } else {
            liveData.postValue(result);
        }
    }
}
