/*
 * Adds the nested-scrolling setting of a Recycler cell on top of box-group binding for a
 * RecyclerView. All three factories return null here, so a concrete subclass must override
 * createView.
 */
package com.mimero.plaster.binder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.mimero.plaster.binder.compose.Composable;
import com.mimero.plaster.cells.Recycler;
import com.mimero.plaster.model.ArrayInt;

public class RecyclerBinder<Src extends Recycler, Dest extends RecyclerView> extends BoxGroupBinder<Src, Dest> {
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

    protected void bind(Src recycle, Dest dest, Composable<Src> group, ArrayInt modifies) {
        // The parent steps run first, so box, clip and group codes are applied before change code
        // 110000 below.
        super.bind(recycle, dest, group, modifies);
        int mSize = modifies.size();
        for (int i = 0; i < mSize; ++i) {
            int modify = modifies.get(i);
            switch (modify) {
                case 110000:
                    dest.setNestedScrollingEnabled(recycle.mNestedScrollingEnabled);
                    break;
            }
        }
    }
}
