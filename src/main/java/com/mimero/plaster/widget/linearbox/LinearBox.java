/*
 * A Box cell that adds orientation and gravity attributes. Its loading constructor first lets Box
 * resolve the shared attributes. It then resolves these two fields from the layout's raw
 * attributes into the cell's XmlAttributes, whose codes LayoutEngine later hands to the binder to
 * set on the view.
 */
package com.mimero.plaster.widget.linearbox;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.FlagForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A box that lines its children up in a row or a column. */
@BindSign(clazz = LinearBoxBinder.class)
@CellSign(name = "LinearBox")
public class LinearBox extends Box {
    /**
     * The layout writes horizontal or vertical, stored as the matching LinearLayout constant;
     * without the attribute, the box lays its children out in a row.
     */
    @AttrSign(code = 500000, name = "orientation")
    @EnumForm(oneOf = {
            @Item(name = "horizontal", data = LinearLayout.HORIZONTAL),
            @Item(name = "vertical", data = LinearLayout.VERTICAL)
    })
    public int mOrientation = LinearLayout.HORIZONTAL;
    /**
     * Unlike orientation, this takes some of the names below, each mapped to its Gravity bits;
     * when it is absent, children sit at the start and top.
     */
    @AttrSign(code = 500001, name = "gravity")
    @FlagForm(someOf = {
            @Item(name = "top", data = Gravity.TOP),
            @Item(name = "bottom", data = Gravity.BOTTOM),
            @Item(name = "left", data = Gravity.LEFT),
            @Item(name = "right", data = Gravity.RIGHT),
            @Item(name = "center_vertical", data = Gravity.CENTER_VERTICAL),
            @Item(name = "center_horizontal", data = Gravity.CENTER_HORIZONTAL),
            @Item(name = "center", data = Gravity.CENTER)
    })
    public int mGravity = Gravity.START | Gravity.TOP;

    public LinearBox() {
    }

    public LinearBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, LinearBox.class), raw, getXmlAttributes());
    }
}
