package com.mimero.plaster.container;

import android.content.Context;

/** A recycler container with one item per line. */
public class ListContainer extends RecyclerContainer {
    public ListContainer(Context context) {
        super(context);
    }

    @Override
    public void setSpanCount(int spanCount) {
    }
}
