/*
 * Rebuilds all children whenever the collection or the layout name changes. Each item gets a fresh
 * view of the named layout, which is added and then bound with the item and its index. Nothing is
 * recycled, so every set call recreates every item view.
 */
package com.mimero.plaster.container;

import android.content.Context;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONArray;

/** A FlexboxLayout with one child view of the named layout per item of the collection. */
public class FlowContainer extends FlexboxLayout implements Container {
    private JSONArray items = new JSONArray();
    private String layoutName;

    public FlowContainer(Context context) {
        super(context);
    }

    @Override
    public void setCollection(JSONArray items) {
        // A null collection becomes empty, so showItems loops without a null check.
        this.items = items == null ? new JSONArray() : items;
        showItems();
    }

    @Override
    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
        showItems();
    }

    private void showItems() {
        removeAllViews();
        // With no layout name, nothing is shown; the old children are already gone.
        if (layoutName == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            View view = ItemViews.create(getContext(), layoutName);
            if (view != null) {
                addView(view);
                ItemViews.bind(view, layoutName, items.opt(i), i);
            }
        }
    }
}
