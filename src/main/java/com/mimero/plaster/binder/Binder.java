package com.mimero.plaster.binder;

import android.content.Context;
import android.view.View;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.binder.compose.Compose;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.model.ArrayInt;

/**
 * Makes the view of a cell class and sets the cell's changed attributes on it.
 */
public abstract class Binder {

    public abstract Object create(Context context);

    /** The view the engine shows the cell in. */
    public abstract Object createView(Context context);

    protected abstract void bind(Object cell, Object view, Composable composable, ArrayInt attributeCodes);

    protected abstract Compose buildCompose();

    /** Sets the attributes of these codes from the cell on its view, then lets the compose finish. */
    public void bindView(Object cell, View view, ArrayInt attributeCodes, BindContext bindContext) {
        Compose compose = buildCompose();
        compose.init();
        Composable composable = new Composable(cell, view, compose, bindContext);
        bind(cell, view, composable, attributeCodes);
        compose.composeView(cell, view);
    }
}
