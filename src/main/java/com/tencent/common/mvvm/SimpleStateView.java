package com.tencent.common.mvvm;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.state.StateView;

/**
 * A state view with an empty-state text and a listener for retry taps, events and loading
 * changes.
 */
public class SimpleStateView extends StateView {

    public interface OnStateActionListener {
        void onRetry(Object data);

        void onEvent(DataResult<?> event);

        void onLoadingChanged(Boolean loading);
    }

    private OnStateActionListener listener;

    public SimpleStateView(View stateView, LifecycleOwner owner) {
        super(stateView, owner);
    }

    public void setOnStateActionListener(OnStateActionListener listener) {
        this.listener = listener;
    }

    public OnStateActionListener getRetryListener() {
        return listener;
    }

    /** No page sets its own empty text: the state view's own is shown. */
    public String getEmptyDesc() {
        return null;
    }

    /** No page sets its own failure message: the failure hint is shown. */
    public String getErrorInfo() {
        return null;
    }
}
