package com.tencent.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries actions (such as opening the slide menu) from any part of a screen to the one that
 * observes them; shared by fetching it at activity scope under a fixed key.
 */
public class ActionViewModel extends ViewModel {

    private final MutableLiveData<Object> data = new MutableLiveData<>();

    public LiveData<Object> getData() {
        return data;
    }

    /** Delivers the action now; main thread only. */
    public void sendAction(Object action) {
        data.setValue(action);
    }

    /** Delivers the action on the main thread, from any thread. */
    public void postAction(Object action) {
        data.postValue(action);
    }
}
