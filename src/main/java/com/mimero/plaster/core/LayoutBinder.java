/*
 * Walks a cell tree depth-first and asks each bind attribute's operation for its value against one
 * context. The attributes and their values go into two parallel lists of a Prefetch, so that
 * setting them on views can happen later. The single shared instance keeps no state; each call
 * makes its own Prefetch.
 */
package com.mimero.plaster.core;

import com.mimero.plaster.cells.Box;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.model.BindAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the values of a layout's expressions against a bind context, before they are set.
 */
public class LayoutBinder {
    private static final LayoutBinder instance = new LayoutBinder();

    public static LayoutBinder getInstance() {
        return instance;
    }

    /** The expression values of this cell and all cells under it. */
    public Prefetch prefetch(BindContext context, Cell cell) {
        Prefetch prefetch = new Prefetch(context);
        collect(context, cell, prefetch);
        return prefetch;
    }

    private void collect(BindContext context, Cell cell, Prefetch prefetch) {
        // A null cell or child adds nothing.
        if (cell == null) {
            return;
        }
        for (BindAttribute bindAttribute : cell.getXmlAttributes().getBindAttributes()) {
            prefetch.attributes.add(bindAttribute);
            // The two lists stay index-aligned: the value at i belongs to the attribute at i.
            prefetch.values.add(bindAttribute.operation.bindValue(context));
        }
        // Only a Box's children are visited, in order and after the parent, so a parent's values
        // come before its children's.
        if (cell instanceof Box) {
            Box box = (Box) cell;
            for (int i = 0; i < box.getChildCount(); i++) {
                collect(context, box.getChildAt(i), prefetch);
            }
        }
    }

    public static class Prefetch {
        public final BindContext context;
        public final List<BindAttribute> attributes = new ArrayList<>();
        public final List<Object> values = new ArrayList<>();

        Prefetch(BindContext context) {
            this.context = context;
        }
    }
}
