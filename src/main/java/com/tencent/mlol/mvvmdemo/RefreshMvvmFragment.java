package com.tencent.mlol.mvvmdemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.container.page.fragment.FragmentEx;

/**
 * A page that loads one piece of data and shows it in its refresh view: once the view is created
 * the data source from {@link #createDataCallback()} is asked (param from {@link #getLoadParam()}),
 * each result it gives is handed to the refresh view on the main thread, and a refresh asked by
 * the view loads again.
 *
 * @param <P> the load parameter
 * @param <T> the data shown
 */
public class RefreshMvvmFragment<P, T> extends FragmentEx {
    /** The argument holding the uri the page was opened with. */
    public static final String ARG_URL = KEY_SCHEME;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseRefreshView<T> refreshView;
    private DataCallback<DataEvent, DataResult.Result<T>> dataSource;
    /** Receives the results of the running load; null before the first load. */
    protected DataCallback.Callback<DataResult.Result<T>> dataCallback;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView = createRefreshView(view);
        if (refreshView != null) {
            refreshView.setOnRefreshListener(this::load);
        }
        dataSource = createDataCallback();
        load();
    }

    protected DataCallback<DataEvent, DataResult.Result<T>> createDataCallback() {
        return null;
    }

    protected BaseRefreshView<T> createRefreshView(View view) {
        return null;
    }

    public BaseRefreshView<T> getRefreshView() {
        return refreshView;
    }

    protected P getLoadParam() {
        return null;
    }

    /** Loads again; false when the page has no data source. */
    public boolean refresh() {
        return load();
    }

    private boolean load() {
        if (dataSource == null) {
            return false;
        }
        DataCallback.Callback<DataResult.Result<T>> callback = result -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onLoadResult(result);
            } else {
                mainHandler.post(() -> onLoadResult(result));
            }
        };
        dataCallback = callback;
        dataSource.load(new DataEvent(DataEvent.REFRESH), getLoadParam(), callback);
        return true;
    }

    private void onLoadResult(DataResult.Result<T> result) {
        if (refreshView != null && !isDestroyed()) {
            refreshView.onResult(result);
        }
    }
}
