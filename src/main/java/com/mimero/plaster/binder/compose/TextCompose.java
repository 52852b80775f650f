/*
 * A bind that changes any drawable side calls setCompoundDrawable, and compose then sets all four
 * sides in one call, because setCompoundDrawablesWithIntrinsicBounds replaces every side at once.
 */
package com.mimero.plaster.binder.compose;

import android.widget.TextView;

import com.mimero.plaster.cells.Text;

/** Sets a text's four compound drawables together, once any of them changed. */
public class TextCompose<Src extends Text, Dest extends TextView> extends CellCompose<Src, Dest> {
    private boolean compoundDrawable;

    @Override
    public void init() {
        super.init();
        // Cleared on each init, so the drawables are set again only when this bind changed one of
        // them.
        compoundDrawable = false;
    }

    public void setCompoundDrawable() {
        compoundDrawable = true;
    }

    @Override
    public void compose(Src cell, Dest view) {
        super.compose(cell, view);
        if (compoundDrawable) {
            view.setCompoundDrawablesWithIntrinsicBounds(cell.mDrawableLeft, cell.mDrawableTop,
                    cell.mDrawableRight, cell.mDrawableBottom);
        }
    }
}
