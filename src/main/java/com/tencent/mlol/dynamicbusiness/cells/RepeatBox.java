/*
 * Declares a layout cell, a BoxGroup, whose binder renders it into a FlowContainer set to stack
 * its children vertically. The cell declares no attributes of its own, so all other handling comes
 * from BoxGroup and BoxGroupBinder.
 */
package com.tencent.mlol.dynamicbusiness.cells;

import android.content.Context;

import com.google.android.flexbox.FlexDirection;
import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.BoxGroupBinder;
import com.mimero.plaster.cells.BoxGroup;
import com.mimero.plaster.container.FlowContainer;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** The layout named by layoutName repeated, one under the other, for each item of the collection. */
@BindSign(clazz = RepeatBox.Binder.class)
@CellSign(name = "RepeatBox")
public class RepeatBox extends BoxGroup {
    public RepeatBox() {
    }

    public RepeatBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }

    public static class Binder<Src extends RepeatBox, Dest extends FlowContainer> extends BoxGroupBinder<Src, Dest> {
        @Override
        public Dest createContainer(Context context) {
            FlowContainer container = new FlowContainer(context);
            // COLUMN puts each child below the one before it, where flexbox would otherwise lay
            // them out in a row.
            container.setFlexDirection(FlexDirection.COLUMN);
            return (Dest) container;
        }
    }
}
