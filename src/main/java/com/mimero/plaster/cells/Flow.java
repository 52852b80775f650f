package com.mimero.plaster.cells;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.FlowBinder;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A flex box group whose items flow on to the next line. */
@BindSign(clazz = FlowBinder.class)
@CellSign(name = "Flow")
public class Flow extends FlexBox {
    public Flow() {
        mFlexWrap = 1;
    }

    public Flow(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }
}
