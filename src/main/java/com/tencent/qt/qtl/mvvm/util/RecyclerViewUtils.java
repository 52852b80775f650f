package com.tencent.qt.qtl.mvvm.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for the lists of the pages.
 */
public class RecyclerViewUtils {

    /** Scrolls the list back to its first item (at once when it is far down). */
    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(0);
    }
}
