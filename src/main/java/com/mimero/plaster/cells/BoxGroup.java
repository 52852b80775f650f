package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.CollectionForm;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/**
 * A box that repeats a layout: one child view of the layout named by layoutName for each item of
 * its collection (a JSON array written in the layout, or one bound from data).
 */
public class BoxGroup extends Box {
    @AttrSign(code = 103000, name = "collection")
    @CollectionForm
    public Object mCollection;
    @AttrSign(code = 103001, name = "layoutName")
    public String mLayoutName;

    public BoxGroup() {
    }

    public BoxGroup(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, BoxGroup.class), raw, getXmlAttributes());
    }
}
