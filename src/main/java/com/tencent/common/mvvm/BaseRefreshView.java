package com.tencent.common.mvvm;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;

import java.util.Map;

/**
 * A view bound to refreshed data: each result it is handed updates its state view and, when it
 * brings data, the view itself (onRefresh, then onDataChanged). Asking it to refresh goes to its
 * refresh listener, which loads again.
 */
public class BaseRefreshView<T> {

    public interface OnRefreshListener {
        void onRefresh();
    }

    protected final View rootView;
    protected final LifecycleOwner lifecycleOwner;
    private final StateView stateView;
    private OnRefreshListener onRefreshListener;
    private BaseDataViewModel<?, ?> viewModel;
    private boolean userVisible;

    public BaseRefreshView(View rootView, LifecycleOwner lifecycleOwner) {
        this.rootView = rootView;
        this.lifecycleOwner = lifecycleOwner;
        initView(rootView);
        stateView = createStateView(rootView, lifecycleOwner);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
    }

    protected void initView(View view) {
    }

    protected StateView createStateView(View view, LifecycleOwner lifecycleOwner) {
        return null;
    }

    public StateView getStateView() {
        return stateView;
    }

    /** A listener set after another (a page's own after its load) is told after that one. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        OnRefreshListener before = onRefreshListener;
        onRefreshListener = before == null || listener == null ? listener : () -> { before.onRefresh(); listener.onRefresh(); };
    }

    /** Asks the refresh listener to load again. */
    public void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Shows the page states of the view model while the lifecycle owner is active. */
    @SuppressWarnings("unchecked")
    public void bindViewModel(BaseDataViewModel<?, ?> viewModel) {
        this.viewModel = viewModel;
        viewModel.getPageStateLiveData().observe(lifecycleOwner, state -> {
            if (stateView != null && state != null) {
                stateView.onStateChanged((PageState<Object>) state);
            }
            if (state != null) {
                updateRefreshState(state.isFinished());
            }
            if (state != null && state.isSuccess()) {
                refresh((T) state.getData());
            }
        });
    }

    /** Loads the given page of the bound view model (1 refreshes). */
    protected void requestData(int page, Map<String, String> params) {
        if (viewModel != null) {
            viewModel.request(page, params);
        }
    }

    /** Hands the event to the bound view model's data source. */
    protected void sendEvent(DataEvent event) {
        if (viewModel != null) {
            viewModel.load(event);
        }
    }

    /** Shows loading until a state is finished. */
    protected void updateRefreshState(boolean hideLoading) {
        onLoadingChanged(!hideLoading);
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /** Shows the given data as refreshed. */
    public void refresh(T data) {
        onRefresh(data);
        onDataChanged(data);
    }

    /** A loaded result for this view (a DataResult of its data). */
    public void onResult(Object result) {
        handleData(result);
    }

    @SuppressWarnings("unchecked")
    protected void handleData(Object result) {
        bindData((DataResult<T>) result);
    }

    protected void bindData(DataResult<T> result) {
        if (stateView != null && result != null) {
            PageState<Object> state = new PageState<>();
            state.copyFrom(result);
            state.setFinished(true);
            state.setEmpty(result.getData() == null);
            stateView.onStateChanged(state);
        }
        if (result != null && result.isSuccess()) {
            refresh(result.getData());
        }
    }

    /** True once the lifecycle owner is destroyed. */
    public boolean isDestroyed() {
        return lifecycleOwner != null && lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /** Called when the lifecycle owner is destroyed. */
    public void onDestroy() {
    }

    protected void onRefresh(T newData) {
    }

    protected void onDataChanged(T data) {
    }

    public void onLoadingChanged(Boolean loading) {
    }
}
