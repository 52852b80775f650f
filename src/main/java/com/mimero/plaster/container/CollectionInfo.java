package com.mimero.plaster.container;

import org.json.JSONArray;

/** A list value written in a layout as a JSON array. */
public class CollectionInfo {
    public JSONArray jsonArray;
}
