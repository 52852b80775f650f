package com.mimero.plaster.binder.compose;

import android.view.View;

import com.mimero.plaster.core.BindContext;

/** A cell with its view while it is bound, the compose that finishes it, and its bind context. */
public class Composable<Src> {
    private final Src cell;
    private final View view;
    private final Compose<Src> compose;
    private final BindContext bindContext;

    public Composable(Src cell, View view, Compose<Src> compose, BindContext bindContext) {
        this.cell = cell;
        this.view = view;
        this.compose = compose;
        this.bindContext = bindContext;
    }

    public Src getCell() {
        return cell;
    }

    public View getView() {
        return view;
    }

    public Compose<Src> getCompose() {
        return compose;
    }

    public BindContext getBindContext() {
        return bindContext;
    }
}
