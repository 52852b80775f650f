/*
 * Offsets each grid cell so all gaps match: a cell's left and right shares of space follow its
 * column, and one column's right share plus the next column's left share always sum to space.
 */
package com.tencent.mlol.base.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Equal gaps between the cells of a grid of spanCount columns; with includeEdge also at its edges. */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final boolean includeEdge;

    public ItemSpaceDecoration(int spanCount, int space, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Assumes each item takes one span, filling rows left to right; spanCount must not be 0,
        // since both % and / divide by it.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and space 30, the left/right pairs are 30/10, 20/20 and 10/30, so
            // both edges and every inner gap are 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // The same grid without edges gives 0/20, 10/10 and 20/0; the first row gets no top
            // and no cell gets a bottom.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? space : 0;
        }
    }
}
