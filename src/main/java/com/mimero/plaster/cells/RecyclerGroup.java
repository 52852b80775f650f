package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BoolForm;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.FloatForm;
import com.mimero.plaster.annotations.IntForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/**
 * The group a recycled view's layout is bound under: a list or grid whose children are the layouts
 * of its rows (made per row by its container, not shown as children), or one view that shows a layout.
 */
public class RecyclerGroup extends Recycler {
    @AttrSign(code = 111000, name = "orientation")
    @EnumForm(oneOf = {@Item(name = "horizontal", data = 0), @Item(name = "vertical", data = 1)})
    public int mOrientation = 1;
    @AttrSign(code = 111001, name = "reverseLayout")
    @BoolForm
    public boolean mReverseLayout;
    @AttrSign(code = 111002, name = "spanCount")
    @IntForm
    public int mSpanCount = 1;
    /** The share of the container's width one item takes across (0 leaves items their own size). */
    @AttrSign(code = 111003, name = "spanPercent")
    @FloatForm
    public float mSpanPercent;

    public RecyclerGroup() {
    }

    public RecyclerGroup(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, RecyclerGroup.class), raw, getXmlAttributes());
    }
}
