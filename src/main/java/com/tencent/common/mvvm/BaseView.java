package com.tencent.common.mvvm;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.common.data.request.DataRequest;
import com.tencent.common.datasource.DataCallback;

/**
 * A part of a page over its root view: it sends requests to its data source and shows each
 * result loaded (onDataLoaded, on the main thread, until its lifecycle owner is destroyed); the
 * page tells it when it is shown (onResume) or hidden (onPause).
 */
public class BaseView {

    protected final View rootView;
    protected final LifecycleOwner lifecycleOwner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataCallback<DataRequest, ?> dataSource;
    private boolean visibleToUser;

    public BaseView(View rootView, LifecycleOwner lifecycleOwner) {
        this.rootView = rootView;
        this.lifecycleOwner = lifecycleOwner;
    }

    protected void initView(View rootView) {
    }

    public void setDataSource(DataCallback<DataRequest, ?> dataSource) {
        this.dataSource = dataSource;
    }

    public void sendRequest(DataRequest request) {
        if (dataSource == null) {
            return;
        }
        dataSource.load(request, null, result -> mainHandler.post(() -> {
            if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                onDataLoaded(result);
            }
        }));
    }

    protected void onDataLoaded(Object result) {
    }

    public void setPageVisible(boolean visible) {
        visibleToUser = visible;
        if (visible) {
            onResume();
        } else {
            onPause();
        }
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }
}
