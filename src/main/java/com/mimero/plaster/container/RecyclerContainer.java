/*
 * Shows the named layout once per item of a JSON array through an inner adapter. Each row is a
 * FrameLayout that wraps one view of the layout and is bound again in every onBindViewHolder. The
 * orientation, reverse and span setters cast the GridLayoutManager set in the constructor and
 * adjust it. The collection, layout name and span percent setters redraw every row.
 */
package com.mimero.plaster.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

/** A RecyclerView whose rows are the named layout bound with each item of the collection. */
public class RecyclerContainer extends RecyclerView implements Container {
    private JSONArray items = new JSONArray();
    private String layoutName;
    private float spanPercent;

    public RecyclerContainer(Context context) {
        super(context);
        // One span until setSpanCount; the setters below cast to GridLayoutManager and rely on
        // this manager staying in place.
        setLayoutManager(new GridLayoutManager(context, 1));
        setAdapter(new ItemAdapter());
    }

    @Override
    public void setCollection(JSONArray items) {
        // A null collection becomes empty, so getItemCount and opt need no null check.
        this.items = items == null ? new JSONArray() : items;
        // Rebinds every row, since the whole array may differ.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
        getAdapter().notifyDataSetChanged();
    }

    public void setOrientation(int orientation) {
        ((GridLayoutManager) getLayoutManager()).setOrientation(orientation);
    }

    public void setReverseLayout(boolean reverseLayout) {
        ((GridLayoutManager) getLayoutManager()).setReverseLayout(reverseLayout);
    }

    /**
     * Counts below one are raised to 1, because GridLayoutManager rejects spans under 1.
     */
    public void setSpanCount(int spanCount) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(Math.max(1, spanCount));
    }

    /** Items take this share of the container's width (0: their own width). */
    public void setSpanPercent(float spanPercent) {
        this.spanPercent = spanPercent;
        getAdapter().notifyDataSetChanged();
    }

    private class ItemAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The frame gives the holder a view even when the layout yields none; such a row stays
            // empty.
            FrameLayout frame = new FrameLayout(parent.getContext());
            View view = ItemViews.create(parent.getContext(), layoutName);
            if (view != null) {
                frame.addView(view);
            }
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            // Example: width 1000 and spanPercent 0.45 give rows 450 px wide with wrapped height;
            // before the first layout, width is 0 and the params are left alone.
            if (spanPercent > 0 && getWidth() > 0) {
                frame.setLayoutParams(new LayoutParams((int) (getWidth() * spanPercent), LayoutParams.WRAP_CONTENT));
            }
            // Binds only the first child, the layout view added when the holder was made.
            if (frame.getChildCount() > 0) {
                ItemViews.bind(frame.getChildAt(0), layoutName, items.opt(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // No rows until a layout name is set, so no holders are made without one.
            return layoutName == null ? 0 : items.length();
        }
    }
}
