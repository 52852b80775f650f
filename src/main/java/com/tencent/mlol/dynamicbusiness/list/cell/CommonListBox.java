package com.tencent.mlol.dynamicbusiness.list.cell;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the items of its collection; each row shows the ListItem child whose layout_type holds
 * for the row's item.
 */
@BindSign(clazz = CommonListBoxBinder.class)
@CellSign(name = "CommonListBox")
public class CommonListBox extends RecyclerGroup {
    public CommonListBox() {
    }

    public CommonListBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }

    /** The row layouts: the ListItem children, in layout order. */
    public List<Cell> getItems() {
        List<Cell> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListItem) {
                items.add(getChildAt(i));
            }
        }
        return items;
    }
}
