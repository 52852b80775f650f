package com.tencent.common.mvvm.state;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qt.qtl.mvvm.StateViewHelper;

/**
 * The part of a page that shows its load state (loading, empty, error) over one view. Released
 * when its lifecycle owner is destroyed.
 */
public class StateView {

    private final View stateView;
    /** A text view's own text, shown again for a load that ends well. */
    private final CharSequence ownText;
    private boolean released;

    public StateView(View stateView, LifecycleOwner owner) {
        this.stateView = stateView;
        ownText = stateView instanceof TextView ? ((TextView) stateView).getText() : null;
        if (owner != null) {
            owner.getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    released = true;
                }
            });
        }
    }

    public View getStateView() {
        return stateView;
    }

    public CharSequence getOwnText() {
        return ownText;
    }

    public boolean isReleased() {
        return released;
    }

    /** Shows the view for a finished load that failed or brought nothing, hides it otherwise. */
    public void onStateChanged(PageState<Object> state) {
        StateViewHelper.applyState(state, this);
    }
}
