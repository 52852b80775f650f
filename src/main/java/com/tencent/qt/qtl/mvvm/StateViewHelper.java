package com.tencent.qt.qtl.mvvm;

import android.view.View;
import android.widget.TextView;

import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.qt.qtl.mvvm.ui.StateViewBinder;

/** How a state view shows a page state. */
public class StateViewHelper {

    /** Shows the state view for a finished load that failed (a text view says the network or load failure hint, and its own text again once a load ends well) or brought nothing, hides it otherwise. */
    public static void applyState(PageState state, StateView stateView) {
        View view = stateView.getStateView();
        if (view == null || stateView.isReleased() || state == null) {
            return;
        }
        view.setVisibility(state.isFinished() && (state.isEmpty() || !state.isSuccess()) ? View.VISIBLE : View.GONE);
        if (view instanceof TextView && state.isFinished()) {
            ((TextView) view).setText(state.isSuccess() ? stateView.getOwnText() : StateViewBinder.errorText(view.getContext(), null));
        }
    }
}
