package com.tencent.common.mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** One value shared by the pages that get this model under the same key (e.g. the selected item). */
public class LiveDataViewModel<T> extends ViewModel {
    private final MutableLiveData<T> liveData = new MutableLiveData<>();

    public MutableLiveData<T> getLiveData() {
        return liveData;
    }
}
