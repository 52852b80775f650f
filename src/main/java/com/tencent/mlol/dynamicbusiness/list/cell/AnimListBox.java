/*
 * Adds one integer attribute, animInterval with code 600000, to CommonListBox. AnimListBoxBinder
 * watches that code and passes the value to the ListContainer.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.IntForm;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A list that scrolls on by itself, one row every animInterval ms (the list's carousel mode). */
@BindSign(clazz = AnimListBoxBinder.class)
@CellSign(name = "AnimListBox")
public class AnimListBox extends CommonListBox {
    /**
     * Starts at 2000 and keeps that value unless the constructor's resolveAttribute writes one
     * from the layout.
     */
    @AttrSign(code = 600000, name = "animInterval")
    @IntForm
    public int mAnimInterval = 2000;

    public AnimListBox() {
    }

    public AnimListBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Runs after super, so the CommonListBox attributes are set first. It resolves against the
        // holder found for AnimListBox.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, AnimListBox.class), raw, getXmlAttributes());
    }
}
