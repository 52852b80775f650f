/*
 * A RecyclerView that adds no behaviour of its own. It keeps the two constructors so it can be
 * built in code or inflated from layout XML with attributes.
 */
package com.tencent.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The picker's media grid. */
public class RecyclerPreloadView extends RecyclerView {
    public RecyclerPreloadView(Context context) {
        super(context);
    }

    public RecyclerPreloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
