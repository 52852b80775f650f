package com.mimero.plaster.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes of one layout element as written: name to text. */
public class AttributeRaw {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }
}
