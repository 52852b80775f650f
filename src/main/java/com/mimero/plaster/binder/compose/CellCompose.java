/*
 * Bridges the untyped composeView to a typed compose hook; subclasses override the hook, and the
 * base hook does nothing.
 */
package com.mimero.plaster.binder.compose;

import android.view.View;

import com.mimero.plaster.cells.Cell;

public class CellCompose<Src extends Cell, Dest extends View> extends Compose<Src> {
    @Override
    public void composeView(Object cell, Object view) {
        compose((Src) cell, (Dest) view);
    }

    public void compose(Src cell, Dest view) {
    }
}
