package com.tencent.mlol.dynamicbusiness.cells;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

import com.mimero.plaster.annotations.BindSign;
import com.mimero.plaster.annotations.CellSign;
import com.mimero.plaster.binder.BoxBinder;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.core.AttributeRaw;
import com.mimero.plaster.core.CellLoader;
import com.mimero.plaster.model.Source;

/** A box whose content scrolls vertically. */
@BindSign(clazz = CommonScrollViewBox.Binder.class)
@CellSign(name = "CommonScrollViewBox")
public class CommonScrollViewBox extends Box {
    public CommonScrollViewBox() {
    }

    public CommonScrollViewBox(CellLoader kit, Source source, AttributeRaw raw) {
        super(kit, source, raw);
    }

    public static class Binder<Src extends CommonScrollViewBox, Dest extends NestedScrollView> extends BoxBinder<Src, Dest> {
        @Override
        public Dest createContainer(Context context) {
            return (Dest) new NestedScrollView(context);
        }
    }
}
