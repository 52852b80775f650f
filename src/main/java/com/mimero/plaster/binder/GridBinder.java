/*
 * Binds a Grid cell to a new GridContainer. Orientation, span and nested-scrolling settings come
 * from RecyclerGroupBinder and RecyclerBinder, and this class only fixes the view type.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Grid;
import com.mimero.plaster.container.GridContainer;
import com.mimero.plaster.model.ArrayInt;

public class GridBinder<Src extends Grid, Dest extends GridContainer> extends RecyclerGroupBinder<Src, Dest> {

    @Override
    public Dest createView(Context context) {
        return (Dest) new GridContainer(context);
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
     * This adds no change codes, so the whole recycler group chain runs through super.bind.
     */
    protected void bind(Src grid, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(grid, dest, group, modifies);
    }
}
