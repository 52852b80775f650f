package com.mimero.plaster.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids for the views a layout names: each name gets one generated view id, so the app finds a
 * layout's view by the name written in the layout file.
 */
public class ViewIdUtils {
    private static final Map<String, Integer> ids = new HashMap<>();

    public static synchronized Integer getId(String name) {
        if (name == null) {
            return null;
        }
        Integer id = ids.get(name);
        if (id == null) {
            id = View.generateViewId();
            ids.put(name, id);
        }
        return id;
    }

    /** The view under root with the id of this name; null when the name was never given out. */
    public static View findViewById(View root, String name) {
        Integer id;
        synchronized (ViewIdUtils.class) {
            id = ids.get(name);
        }
        if (root == null || id == null) {
            return null;
        }
        return root.findViewById(id);
    }
}
