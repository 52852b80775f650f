/*
 * Binds a Flow cell to a FlowContainer and reuses the flex-box binding unchanged. Only the type of
 * view created differs from FlexBoxBinder.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Flow;
import com.mimero.plaster.container.FlowContainer;
import com.mimero.plaster.model.ArrayInt;

public class FlowBinder<Src extends Flow, Dest extends FlowContainer> extends FlexBoxBinder<Src, Dest> {

    @Override
    public Dest createView(Context context) {
        return (Dest) new FlowContainer(context);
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
     * This adds no codes of its own, so every change is applied by the FlexBoxBinder chain. It
     * widens bind to public, while its parents declare it protected.
     */
    public void bind(Src flow, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(flow, dest, group, modifies);
    }
}
