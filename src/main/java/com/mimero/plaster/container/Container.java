package com.mimero.plaster.container;

import org.json.JSONArray;

/** A view that shows one view of a named layout for each item of a collection. */
public interface Container {
    void setCollection(JSONArray items);

    void setLayoutName(String layoutName);
}
