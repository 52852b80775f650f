/*
 * Delays a box group's container updates until all changed attributes are bound. setCollection and
 * setLayoutName raise the flags, and composeView pushes only the flagged values. init clears both
 * flags, so each bind starts with nothing pending.
 */
package com.mimero.plaster.binder.compose;

import com.mimero.plaster.cells.BoxGroup;
import com.mimero.plaster.container.CollectionInfo;
import com.mimero.plaster.container.Container;

import org.json.JSONArray;

/** Hands a box group's changed collection and layout name to its container once both are set. */
public class BoxGroupCompose<Src extends BoxGroup> extends Compose<Src> {
    private boolean collection;
    private boolean layoutName;

    @Override
    public void init() {
        collection = false;
        layoutName = false;
    }

    public void setCollection() {
        collection = true;
    }

    public void setLayoutName() {
        layoutName = true;
    }

    @Override
    public void composeView(Object cell, Object view) {
        if (!(view instanceof Container)) {
            return;
        }
        BoxGroup group = (BoxGroup) cell;
        Container container = (Container) view;
        if (layoutName) {
            container.setLayoutName(group.mLayoutName);
        }
        if (collection) {
            Object items = group.mCollection;
            // The collection may be held as a CollectionInfo or a bare JSONArray; for anything
            // else, including null, the container is given null.
            container.setCollection(items instanceof CollectionInfo ? ((CollectionInfo) items).jsonArray
                    : items instanceof JSONArray ? (JSONArray) items : null);
        }
    }
}
