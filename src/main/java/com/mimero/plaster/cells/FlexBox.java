/*
 * Declares the flex layout attributes of a repeating box group; it is bound by FlexBoxBinder and
 * written with the FlexBox tag. Each enum gives its own list of layout names and the data each
 * name stands for. Fields that are not written keep their Java defaults, or the initial value
 * where one is given.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.IntForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.binder.FlexBoxBinder;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A box group laid out by a FlexboxLayout; the values are FlexboxLayout's own constants. */
@BindSign(clazz = FlexBoxBinder.class)
@CellSign(name = "FlexBox")
public class FlexBox extends BoxGroup {
    /**
     * An unwritten field keeps 0, which is the data of the first item in each list: row, nowrap,
     * flex_start, flex_start and flex_start.
     */
    @AttrSign(code = 107000, name = "flexDirection")
    @EnumForm(oneOf = {@Item(name = "row", data = 0), @Item(name = "row_reverse", data = 1),
            @Item(name = "column", data = 2), @Item(name = "column_reverse", data = 3)})
    public int mFlexDirection;
    @AttrSign(code = 107001, name = "flexWrap")
    @EnumForm(oneOf = {@Item(name = "nowrap", data = 0), @Item(name = "wrap", data = 1), @Item(name = "wrap_reverse", data = 2)})
    public int mFlexWrap;
    @AttrSign(code = 107002, name = "justifyContent")
    @EnumForm(oneOf = {@Item(name = "flex_start", data = 0), @Item(name = "flex_end", data = 1), @Item(name = "center", data = 2),
            @Item(name = "space_between", data = 3), @Item(name = "space_around", data = 4), @Item(name = "space_evenly", data = 5)})
    public int mJustifyContent;
    @AttrSign(code = 107003, name = "alignItems")
    @EnumForm(oneOf = {@Item(name = "flex_start", data = 0), @Item(name = "flex_end", data = 1), @Item(name = "center", data = 2),
            @Item(name = "baseline", data = 3), @Item(name = "stretch", data = 4)})
    public int mAlignItems;
    /**
     * Each field numbers its own items: stretch gives 5 here but 4 under alignItems, so the same
     * name can give different data on different fields.
     */
    @AttrSign(code = 107004, name = "alignContent")
    @EnumForm(oneOf = {@Item(name = "flex_start", data = 0), @Item(name = "flex_end", data = 1), @Item(name = "center", data = 2),
            @Item(name = "space_between", data = 3), @Item(name = "space_around", data = 4), @Item(name = "stretch", data = 5)})
    public int mAlignContent;
    /**
     * Stays -1 unless maxLine is written, in which case IntForm's converter sets the value.
     */
    @AttrSign(code = 107005, name = "maxLine")
    @IntForm
    public int mMaxLine = -1;

    public FlexBox() {
    }

    public FlexBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Runs last in the constructor chain, after Cell, Box and BoxGroup have each resolved
        // their own fields from the same raw attributes into the same xml attribute store.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, FlexBox.class), raw, getXmlAttributes());
    }
}
