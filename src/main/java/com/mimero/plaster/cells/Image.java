/*
 * Declares the "Image" cell, whose AttrSign fields each hold one attribute of the element. The
 * constructor lets Cell set its own fields first, then fills these from the raw attributes. Plain
 * text goes through the attribute's converter chain at once. "${...}" values are kept in the
 * cell's XML attributes, to be bound against data later.
 */
package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.CollectionForm;
import com.mimero.plaster.annotations.DimForm;
import com.mimero.plaster.annotations.DrawableForm;
import com.mimero.plaster.annotations.EnumForm;
import com.mimero.plaster.annotations.Item;
import com.mimero.plaster.annotations.UrlForm;
import com.mimero.plaster.binder.ImageBinder;
import com.mimero.plaster.cells.reference.CircleCropReference;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;
import com.mimero.plaster.model.TypedValue;

/** An image from a drawable or an address, with its scale type, placeholder and corners. */
@BindSign(clazz = ImageBinder.class)
@CellSign(name = "Image")
public class Image extends Cell {
    /**
     * Typed so the value keeps which converter, drawable or URL, produced it; the first converter
     * in the chain that gives a value wins.
     */
    @AttrSign(code = 106000, name = "src")
    @DrawableForm
    @UrlForm
    public TypedValue mSource;
    /**
     * Defaults to 6, centerCrop; a written name is stored as the data number of its Item.
     */
    @AttrSign(code = 106001, name = "scaleType")
    @EnumForm(oneOf = {
            @Item(name = "matrix", data = 0),
            @Item(name = "fitXY", data = 1),
            @Item(name = "fitStart", data = 2),
            @Item(name = "fitCenter", data = 3),
            @Item(name = "fitEnd", data = 4),
            @Item(name = "center", data = 5),
            @Item(name = "centerCrop", data = 6),
            @Item(name = "centerInside", data = 7)
    })
    public int mScaleType = 6;
    @AttrSign(code = 106002, name = "placeholder")
    @DrawableForm
    public TypedValue mPlaceHolder;
    /** One radius for all corners, or a list of four in dp. */
    @AttrSign(code = 106003, name = "cornerRadius")
    @DimForm
    @CollectionForm
    public Object mCornerRadius;
    @AttrSign(code = 106004, name = "imgCornerRadius")
    @DimForm
    public int mImgCornerRadius;
    /**
     * Has no name, so no attribute sets it directly; as a reference it is made only when one of
     * its circle attributes is given, else it stays null.
     */
    @AttrSign(code = 106005)
    public CircleCropReference mCircleCropReference;

    public Image() {
    }

    public Image(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // The element's given codes and its expressions to bind go into this cell's XML
        // attributes.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, Image.class), raw, getXmlAttributes());
    }
}
