/*
 * Declares a FrameBox row cell with one boolean attribute, layout_type (code 600100). It is bound
 * by the stock FrameBoxBinder, so nothing here pushes that value to a view. CommonListBox.getItems
 * hands the ListItem cells themselves to the list container.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.BoolForm;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.FrameBoxBinder;
import com.mimero.plaster.cells.FrameBox;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/**
 * A row layout of a CommonListBox: its layout_type expression says whether a row's item ("bean")
 * is shown with it.
 */
@BindSign(clazz = FrameBoxBinder.class)
@CellSign(name = "ListItem")
public class ListItem extends FrameBox {
    @AttrSign(code = 600100, name = "layout_type")
    @BoolForm
    public boolean mLayoutType;

    public ListItem() {
    }

    public ListItem(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Runs after super, so the FrameBox attributes are set first.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, ListItem.class), raw, getXmlAttributes());
    }
}
