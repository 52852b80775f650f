/*
 * Declares the base attributes as annotated fields; each has an AttrSign code that binders switch
 * on and a form that picks its converter. The loader constructor resolves these fields into the
 * cell and fills the xml attribute store. It then resolves the same raw attributes again into the
 * BoxParams with no store, so the layout_ attributes land on the params object.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.ColorForm;
import com.mimero.plaster.annotations.DimForm;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.FloatForm;
import com.mimero.plaster.annotations.IdForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;
import com.mimero.plaster.model.XmlAttributes;

/**
 * One element of a layout: the view attributes every cell has, where it sits in its box, and what
 * its element set.
 */
public class Cell {
    @AttrSign(code = 100000, name = "id")
    @IdForm
    public int mId;
    @AttrSign(code = 100001, name = "background")
    @ColorForm
    public int mBackground;
    /**
     * The data values equal View.VISIBLE, INVISIBLE and GONE, so CellBinder can pass this int to
     * setVisibility unchanged.
     */
    @AttrSign(code = 100002, name = "visibility")
    @EnumForm(oneOf = {
            @Item(name = "visible", data = 0),
            @Item(name = "invisible", data = 4),
            @Item(name = "gone", data = 8)
    })
    public int mVisibility;
    @AttrSign(code = 100003, name = "padding")
    @DimForm
    public int mPadding;
    @AttrSign(code = 100004, name = "alpha")
    @FloatForm
    public float mAlpha = 1f;
    /** The name of the function the bind context calls on a tap. */
    @AttrSign(code = 100005, name = "onClick")
    public String mOnClick;

    private final XmlAttributes xmlAttributes = new XmlAttributes();
    /**
     * Every cell starts with default params (wrap_content in both directions, gravity -1), even
     * one built with the no-arg constructor.
     */
    private Box.BoxParams layoutParams = new Box.BoxParams();
    private Box parent;

    public Cell() {
    }

    public Cell(CellLoader kit, Source source, AttributeRaw raw) {
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, Cell.class), raw, xmlAttributes);
        AttributeResolver.resolveAttribute(layoutParams, kit.findHolderBySource(source, Box.BoxParams.class), raw, null);
    }

    public XmlAttributes getXmlAttributes() {
        return xmlAttributes;
    }

    public Box.BoxParams getLayoutParams() {
        return layoutParams;
    }

    public Box getParent() {
        return parent;
    }

    /**
     * Package-private, so parent links are set from within the cells package, as Box.addChild
     * does.
     */
    void setParent(Box parent) {
        this.parent = parent;
    }
}
