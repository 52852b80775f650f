/*
 * Declares the layout element "Grid" as a recycler group with GridBinder as its binder; it adds no
 * attributes, so all of them come from RecyclerGroup and above.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.GridBinder;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A recycler group shown as a grid of spanCount columns. */
@BindSign(clazz = GridBinder.class)
@CellSign(name = "Grid")
public class Grid extends RecyclerGroup {
    public Grid() {
    }

    /**
     * CellLoader finds this three-argument constructor by reflection for each Grid element.
     */
    public Grid(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }
}
