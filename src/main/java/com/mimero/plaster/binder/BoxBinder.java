/*
 * Binds the clip settings of a Box cell onto an Android ViewGroup after the parent CellBinder has
 * applied its own changes. Both factory methods delegate to createContainer, which returns null
 * here, so subclasses must supply the actual view.
 */
package com.mimero.plaster.binder;

import android.content.Context;
import android.view.ViewGroup;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.model.ArrayInt;

public class BoxBinder<Src extends Box, Dest extends ViewGroup> extends CellBinder<Src, Dest> {

    @Override
    public Dest createView(Context context) {
        return createContainer(context);
    }

    @Override
    public Object create(Context context) {
        return createContainer(context);
    }

    protected void bind(Src box, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(box, dest, group, modifies);
        int mSize = modifies.size();
        // Each entry in modifies is a change code, and only the two codes below are acted on at
        // this level. Any other code is ignored here.
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 101000:
                    dest.setClipToPadding(box.mClipToPadding);
                    break;
                case 101001:
                    dest.setClipChildren(box.mClipChildren);
                    break;
            }
        }
    }

    public Dest createContainer(Context context) {
        return null;
    }
}
