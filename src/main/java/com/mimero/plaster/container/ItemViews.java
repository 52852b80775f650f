/*
 * Makes and binds one item view for the containers. The view is built from the named layout's
 * cell, then bound with a fresh context that holds the item as "bean" and its index as "position".
 */
package com.mimero.plaster.container;

import android.content.Context;
import android.view.View;

import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.compat.BindGroup;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.core.LayoutBinder;
import com.mimero.plaster.core.LayoutEngine;

/** The view of a container's item: the named layout, bound with the item as "bean". */
class ItemViews {
    static View create(Context context, String layoutName) {
        // Looks up the cell by name on each call; both callers skip a null view.
        return LayoutEngine.getInstance().createView(context, LayoutEngine.getInstance().getCell(layoutName));
    }

    static void bind(View view, String layoutName, Object item, int position) {
        Cell cell = LayoutEngine.getInstance().getCell(layoutName);
        if (view == null || cell == null) {
            return;
        }
        BindContext context = new BindContext();
        context.setPageContext(view.getContext());
        context.set("bean", item);
        context.set("position", position);
        BindGroup group = new BindGroup();
        // prefetch gets a value for every expression in the cell tree from this context; bindValue
        // and then bindView put those values on the view, in that order.
        LayoutEngine.getInstance().bindValue(group, LayoutBinder.getInstance().prefetch(context, cell));
        LayoutEngine.getInstance().bindView(view, group);
    }
}
