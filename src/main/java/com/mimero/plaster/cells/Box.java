/*
 * Defines the container cell: its clipping attributes, its list of children, and the nested
 * BoxParams that say where each child sits. The loader constructor resolves Box's own fields after
 * the Cell constructor has resolved the base ones, into the same xml attribute store. addChild
 * both stores the child and sets the child's parent link, so the two stay in step.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BoolForm;
import com.mimero.plaster.annotations.DimForm;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.FlagForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.cells.reference.Reference;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell that holds other cells.
 */
public class Box extends Cell {
    @AttrSign(code = 101000, name = "clipToPadding")
    @BoolForm
    public boolean mClipToPadding = true;
    @AttrSign(code = 101001, name = "clipChildren")
    @BoolForm
    public boolean mClipChildren = true;

    /**
     * Kept in the order children are added; no code here removes an entry, and a cell added twice
     * appears twice.
     */
    private final List<Cell> children = new ArrayList<>();

    public Box() {
    }

    public Box(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Runs after super, so the Cell fields are already set when the holder for Box's own
        // fields is resolved; each subclass repeats this step for its own class.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, Box.class), raw, getXmlAttributes());
    }

    public void addChild(Cell cell) {
        children.add(cell);
        cell.setParent(this);
    }

    public int getChildCount() {
        return children.size();
    }

    public Cell getChildAt(int index) {
        // An index out of range gives null instead of throwing; for example, index 3 of a box with
        // three children gives null.
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** Where a cell sits in its box: size (-1 fills, -2 wraps), margins and gravity. */
    public static class BoxParams extends Reference {
        /**
         * Takes either keyword or a dimension: layout_width="match_parent" gives -1 through the
         * enum items, while a written dimension goes through DimForm.
         */
        @AttrSign(code = 102000, name = "layout_width")
        @EnumForm(oneOf = {@Item(name = "match_parent", data = -1), @Item(name = "wrap_content", data = -2)})
        @DimForm
        public int mWidth = -2;
        @AttrSign(code = 102001, name = "layout_height")
        @EnumForm(oneOf = {@Item(name = "match_parent", data = -1), @Item(name = "wrap_content", data = -2)})
        @DimForm
        public int mHeight = -2;
        @AttrSign(code = 102002, name = "layout_marginLeft")
        @DimForm
        public int mMarginLeft;
        @AttrSign(code = 102003, name = "layout_marginTop")
        @DimForm
        public int mMarginTop;
        @AttrSign(code = 102004, name = "layout_marginRight")
        @DimForm
        public int mMarginRight;
        @AttrSign(code = 102005, name = "layout_marginBottom")
        @DimForm
        public int mMarginBottom;
        /**
         * Values are ORed, so "top|center_horizontal" gives Gravity.TOP |
         * Gravity.CENTER_HORIZONTAL. The default -1 remains only when nothing is written, since
         * these constants are non-negative and no OR of them gives -1.
         */
        @AttrSign(code = 102006, name = "layout_gravity")
        @FlagForm(someOf = {
                @Item(name = "top", data = Gravity.TOP),
                @Item(name = "bottom", data = Gravity.BOTTOM),
                @Item(name = "left", data = Gravity.LEFT),
                @Item(name = "right", data = Gravity.RIGHT),
                @Item(name = "center_vertical", data = Gravity.CENTER_VERTICAL),
                @Item(name = "center_horizontal", data = Gravity.CENTER_HORIZONTAL),
                @Item(name = "center", data = Gravity.CENTER)
        })
        public int mGravity = -1;
    }
}
