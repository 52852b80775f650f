/*
 * Records the screen rectangle of each child the RecyclerView has laid out now, in child order,
 * which is not adapter position. statusBarHeight is subtracted from the tops, so the frames are
 * measured from below the status bar. The static list is cleared and refilled on each call, so it
 * only describes the last grid measured.
 */
package com.tencent.picture.lib.magical;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The on-screen frames of the grid's cells, kept for the preview's zoom from the tapped cell. */
public class BuildRecycleItemViewParams {
    private static final List<Rect> viewParams = new ArrayList<>();

    public static void generateViewParams(RecyclerView recyclerView, int statusBarHeight) {
        viewParams.clear();
        int[] location = new int[2];
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.getLocationOnScreen(location);
            int top = location[1] - statusBarHeight;
            viewParams.add(new Rect(location[0], top, location[0] + child.getWidth(), top + child.getHeight()));
        }
    }
}
