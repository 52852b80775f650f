package com.tencent.common.v2.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the last loaded result of a refresh view, so the view is handed it while its lifecycle
 * owner is started (and again when it comes back).
 */
public class RefreshViewModel extends ViewModel {
    public final MutableLiveData<Object> result = new MutableLiveData<>();
}
