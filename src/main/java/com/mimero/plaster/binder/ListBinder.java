/*
 * Binds a List cell to a new ListContainer. All settings are applied by RecyclerGroupBinder and
 * its parents, so this class only chooses the view type.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.List;
import com.mimero.plaster.container.ListContainer;
import com.mimero.plaster.model.ArrayInt;

public class ListBinder<Src extends List, Dest extends ListContainer> extends RecyclerGroupBinder<Src, Dest> {
    @Override
    public Dest createView(Context context) {
        return (Dest) new ListContainer(context);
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
     * This adds no change codes of its own beyond the inherited chain.
     */
    protected void bind(Src list, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(list, dest, group, modifies);
    }
}
