/*
 * Lays out one child per adapter item, each with weight 1, so the items share the width
 * (horizontal) or height (vertical) equally. Changes to the adapter's data call fillViews, which
 * drops all children and asks the adapter for new views without recycling any. A tap on a child
 * goes to the item click listener with the item's position and adapter id.
 */
package com.tencent.wegamex.components.linearlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A row of the adapter's views sharing the layout's width equally; made again each time the
 * adapter's data changes. A tap on a view goes to the item click listener with its position.
 */
public class AverageLinearLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position, long id);
    }

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * A single observer instance is kept so that it can be unregistered from the old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public AverageLinearLayout(Context context) {
        super(context);
    }

    public AverageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The observer is unregistered first, so a replaced adapter no longer rebuilds this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    private void fillViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The listener is read at click time, so a listener set after filling still
                    // gets clicks.
                    onItemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
                }
            });
            // Each child gets zero size along the orientation plus weight 1. For example, 3 items
            // in a 300px-wide horizontal row get 100px each.
            LayoutParams params = getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            addView(child, params);
        }
    }
}
