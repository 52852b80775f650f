/*
 * Cell for a box group shown in a RecyclerView, adding nestedScrollingEnabled, which the
 * constructor resolves after the BoxGroup fields are set.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BoolForm;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A box group shown in a RecyclerView. */
public class Recycler extends BoxGroup {
    /**
     * Stays true when the element does not write it.
     */
    @AttrSign(code = 110000, name = "nestedScrollingEnabled")
    @BoolForm
    public boolean mNestedScrollingEnabled = true;

    public Recycler() {
    }

    public Recycler(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, Recycler.class), raw, getXmlAttributes());
    }
}
