/*
 * Describes one tab as a layout cell. The engine builds it through the three-argument constructor,
 * which hands the cell, the holder found for its source and the raw attributes to the attribute
 * resolver. toTabInfo then turns the scheme and title into the tab view's ModeTabInfo.
 */
package com.tencent.mlol.dynamicbusiness.tab.cell;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

/** One tab of a tab container: its title and the page (scheme) it shows. */
@CellSign(name = "TabSegment")
public class TabSegment extends Cell {
    @AttrSign(code = 600500, name = "title")
    public String mTitle;
    @AttrSign(code = 600501, name = "scheme")
    public String mScheme;

    public TabSegment() {
    }

    public TabSegment(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, TabSegment.class), raw, getXmlAttributes());
    }

    /**
     * The argument order is scheme first, then title; a field the layout left unset goes in as
     * null.
     */
    public ModeTabInfo toTabInfo() {
        return new ModeTabInfo(mScheme, mTitle);
    }
}
