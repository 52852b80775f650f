package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.FrameBoxBinder;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A box whose children lie over each other, placed by their gravity. */
@BindSign(clazz = FrameBoxBinder.class)
@CellSign(name = "FrameBox")
public class FrameBox extends Box {
    public FrameBox() {
    }

    public FrameBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }
}
