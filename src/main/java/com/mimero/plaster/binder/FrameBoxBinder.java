/*
 * Binds a FrameBox cell to a new FrameLayout and applies only the Box-level clip settings. It
 * derives directly from BoxBinder, so no BoxGroupCompose or collection handling takes part.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.widget.FrameLayout;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.FrameBox;
import com.mimero.plaster.model.ArrayInt;

public class FrameBoxBinder<Src extends FrameBox, Dest extends FrameLayout> extends BoxBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return (Dest) new FrameLayout(context);
    }

    @Override
    public Dest createContainer(Context context) {
        return createView(context);
    }

    @Override
    public Object create(Context context) {
        return createView(context);
    }

    /**
     * This adds no codes of its own, so changes go through BoxBinder and CellBinder.
     */
    protected void bind(Src frameBox, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(frameBox, dest, group, modifies);
    }
}
