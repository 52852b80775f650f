/*
 * Groups an Image's three circle attributes; the resolver creates this object only when at least
 * one of them is given.
 */
package com.mimero.plaster.cells.reference;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BoolForm;
import com.mimero.plaster.annotations.ColorForm;
import com.mimero.plaster.annotations.DimForm;

/** An image cut to a circle, with an optional border. */
public class CircleCropReference extends Reference {
    @AttrSign(code = 106010, name = "circleCrop")
    @BoolForm
    public boolean mCircleCrop;
    /**
     * 0 unless the element gives a width.
     */
    @AttrSign(code = 106011, name = "circleBorderWidth")
    @DimForm
    public int mCircleBorderWidth;
    /**
     * Colour int; 0 unless given.
     */
    @AttrSign(code = 106012, name = "circleBorderColor")
    @ColorForm
    public int mCircleBorderColor;
}
