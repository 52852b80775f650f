/*
 * Defines a theme colour entry named "color", which holds a name plus colour values parsed from
 * attributes. BindSign names TextBinder as its binder. Through IColorStyle it exposes its name and
 * a single style value, chosen between the light colour and the base value.
 */
package com.mimero.plaster.cells.theme;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.annotations.ColorForm;
import com.mimero.plaster.binder.TextBinder;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

@BindSign(clazz = TextBinder.class)
@CellSign(name = "color")
public class ColorCell extends Cell implements IColorStyle {

    @AttrSign(code = 150000, name = "name")
    public String name;

    @AttrSign(code = 150001, name = "value")
    @ColorForm
    public int value;

    @AttrSign(code = 150002, name = "light")
    @ColorForm
    public int light;

    @AttrSign(code = 150003, name = "text")
    @ColorForm
    public int dark;

    public ColorCell(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        // Resolves the attributes against the holder the loader finds for this source and
        // ColorCell.
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, ColorCell.class), raw,
                getXmlAttributes());
    }

    public ColorCell() {
    }

    @Override
    public Object getStyleValue() {
        // Zero counts as unset: with light 0 and value 0xFF000000, the result is value. The chosen
        // int is returned boxed as an Integer.
        if (light!=0){
            return light;
        }
        return value;
    }

    @Override
    public String getName() {
        return name;
    }
}
