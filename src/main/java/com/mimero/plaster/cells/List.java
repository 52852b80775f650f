/*
 * Declares the layout element "List", a recycler group with ListBinder as its binder; all its
 * attributes come from RecyclerGroup and its parents.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.ListBinder;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A recycler group shown as a list. */
@BindSign(clazz = ListBinder.class)
@CellSign(name = "List")
public class List extends RecyclerGroup {
    public List() {
    }

    /**
     * Called reflectively by CellLoader for each List element.
     */
    public List(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }
}
