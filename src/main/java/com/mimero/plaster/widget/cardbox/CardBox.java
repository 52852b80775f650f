/*
 * Adds three card attributes to a frame box cell. The loading constructor lets FrameBox resolve
 * its own attributes first. It then resolves this class's annotated fields from the same raw
 * attributes, recording plain-value codes and expression bindings in the cell's XmlAttributes. The
 * no-argument constructor leaves the field defaults.
 */
package com.mimero.plaster.widget.cardbox;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.ColorForm;
import com.mimero.plaster.annotations.DimForm;
import com.mimero.plaster.cells.FrameBox;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A frame box drawn as a card: background colour, rounded corners and elevation. */
@BindSign(clazz = CardBoxBinder.class)
@CellSign(name = "CardBox")
public class CardBox extends FrameBox {
    /**
     * The binder is handed this code among the changed codes, so the code is how it tells this
     * attribute apart when the card is bound.
     */
    @AttrSign(code = 502000, name = "cardBackgroundColor")
    @ColorForm
    public int mCardBackgroundColor;
    @AttrSign(code = 502001, name = "cardCornerRadius")
    @DimForm
    public int mCardCornerRadius;
    @AttrSign(code = 502002, name = "cardElevation")
    @DimForm
    public int mCardElevation;

    public CardBox() {
    }

    public CardBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, CardBox.class), raw, getXmlAttributes());
    }
}
