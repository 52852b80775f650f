package com.tencent.mlol.dynamicbusiness.cells;

import android.content.Context;

import com.mimero.plaster.annotations.AttrSign;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.CellBinder;
import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.AttributeResolver;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.ArrayInt;
import com.mimero.plaster.model.Source;
import com.tencent.mlol.dynamicbusiness.tab.view.TabHeaderView;

/**
 * A native feed card (lego item) inside a layout: its data is the card's JSON, shown by the lego
 * card view the tab header uses too.
 */
@BindSign(clazz = LegoViewCell.Binder.class)
@CellSign(name = "LegoViewCell")
public class LegoViewCell extends Cell {
    @AttrSign(code = 600300, name = "data")
    public String mData;

    public LegoViewCell() {
    }

    public LegoViewCell(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
        AttributeResolver.resolveAttribute(this, kit.findHolderBySource(source, LegoViewCell.class), raw, getXmlAttributes());
    }

    public static class Binder<Src extends LegoViewCell, Dest extends TabHeaderView> extends CellBinder<Src, Dest> {
        @Override
        public Dest createView(Context context) {
            return (Dest) new TabHeaderView(context);
        }

        @Override
        protected void bind(Src cell, Dest view, Composable<Src> composable, ArrayInt attributeCodes) {
            super.bind(cell, view, composable, attributeCodes);
            for (int i = 0; i < attributeCodes.size(); i++) {
                if (attributeCodes.get(i) == 600300) {
                    view.setData(cell.mData);
                }
            }
        }
    }
}
