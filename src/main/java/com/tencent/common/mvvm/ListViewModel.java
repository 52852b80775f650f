package com.tencent.common.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tencent.common.datasource.model.DataEvent;

/**
 * A list view model for pages that need nothing beyond BaseListViewModel.
 */
public class ListViewModel extends BaseListViewModel<DataEvent> {

    public ListViewModel(@NonNull Application application) {
        super(application);
    }
}
