/*
 * A FrameBox cell with no attributes of its own. @BindSign ties it to ListHeaderBinder, so it
 * renders into a ListHeaderView rather than a plain frame container.
 */
package com.tencent.mlol.dynamicbusiness.list.cell;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.cells.FrameBox;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** The header of a dynamic list, shown in a ListHeaderView. */
@BindSign(clazz = ListHeaderBinder.class)
@CellSign(name = "ListHeader")
public class ListHeader extends FrameBox {
    public ListHeader() {
    }

    public ListHeader(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }
}
