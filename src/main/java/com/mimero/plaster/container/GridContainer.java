package com.mimero.plaster.container;

import android.content.Context;

/** A recycler container with spanCount items per line. */
public class GridContainer extends RecyclerContainer {
    public GridContainer(Context context) {
        super(context);
    }
}
