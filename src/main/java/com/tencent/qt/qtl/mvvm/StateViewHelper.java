package com.tencent.qt.qtl.mvvm;

import android.view.View;

import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;

/** How a state view shows a page state. */
public class StateViewHelper {

    /** Shows the state view for a finished load that failed or brought nothing, hides it otherwise. */
    public static void applyState(PageState state, StateView stateView) {
        View view = stateView.getStateView();
        if (view == null || stateView.isReleased() || state == null) {
            return;
        }
        view.setVisibility(state.isFinished() && (state.isEmpty() || !state.isSuccess()) ? View.VISIBLE : View.GONE);
    }
}
