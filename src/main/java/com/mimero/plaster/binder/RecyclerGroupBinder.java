/*
 * Applies the orientation, reverse layout and span settings of a RecyclerGroup cell to a
 * RecyclerContainer after the parent binders in the chain have run. It creates no view itself:
 * createView returns null, and subclasses such as GridBinder and ListBinder override it.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.container.RecyclerContainer;
import com.mimero.plaster.model.ArrayInt;

public class RecyclerGroupBinder<Src extends RecyclerGroup, Dest extends RecyclerContainer> extends RecyclerBinder<Src, Dest> {

    @Override
    public Dest createView(Context context) {
        return null;
    }

    @Override
    public Dest createContainer(Context context) {
        return createView(context);
    }

    @Override
    public Object create(Context context) {
        return createView(context);
    }

    protected void bind(Src recyclerGroup, Dest dest, Composable<Src> group, ArrayInt modifies) {
        super.bind(recyclerGroup, dest, group, modifies);
        // After super.bind, this loop scans the whole modifies list again and acts only on the
        // four 111xxx codes, in list order.
        int mSize = modifies.size();
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 111000:
                    dest.setOrientation(recyclerGroup.mOrientation);
                    break;
                case 111001:
                    dest.setReverseLayout(recyclerGroup.mReverseLayout);
                    break;
                case 111002:
                    dest.setSpanCount(recyclerGroup.mSpanCount);
                    break;
                case 111003:
                    dest.setSpanPercent(recyclerGroup.mSpanPercent);
                    break;
            }
        }
    }
}
