package com.tencent.mlol.base.ui.empty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qt.qtl.R;

/**
 * The loading and error state of a page, shown inside the given container: a spinner while
 * loading, or an error line that retries when tapped.
 */
public class EmptyStateView {
    private final View loading;
    private final TextView error;

    public EmptyStateView(View container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pages_empty_state, (ViewGroup) container, false);
        ((ViewGroup) container).addView(view);
        loading = view.findViewById(R.id.empty_state_loading);
        error = view.findViewById(R.id.empty_state_error);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    /** Shows the error (code 0: a load that brought nothing, shown as empty); a tap on it calls retry. */
    public void showError(int errorCode, View.OnClickListener retry) {
        loading.setVisibility(View.GONE);
        error.setText(errorCode == 0 ? error.getResources().getString(R.string.hint_empty_normal)
                : error.getResources().getString(R.string.pages_load_failed, errorCode));
        error.setVisibility(View.VISIBLE);
        error.setOnClickListener(retry);
    }
}
