/*
 * Collects views by tag, records their visibility, changes it and puts it back. A caller finds the
 * views with findViewsByTag, keeps the map from saveVisibility, calls setVisibility, and later
 * hands that same map to restoreVisibility. That map is the only state, and the caller owns it.
 */
package com.tencent.wgx.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hides marked views for a while (e.g. during a snapshot) and restores them after. */
public class ViewVisibilityUtils {

    /** Adds the view and every descendant whose tag equals the given tag. */
    public static void findViewsByTag(View view, Object tag, List<View> result) {
        if (view == null) {
            return;
        }
        // A null tag matches nothing, but the search still walks the whole tree.
        if (tag != null && tag.equals(view.getTag())) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findViewsByTag(group.getChildAt(i), tag, result);
            }
        }
    }

    /**
     * Keys are the view objects themselves, so a view listed twice is stored once.
     */
    public static Map<View, Integer> saveVisibility(List<View> views) {
        Map<View, Integer> state = new HashMap<>();
        for (View view : views) {
            state.put(view, view.getVisibility());
        }
        return state;
    }

    public static void setVisibility(List<View> views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Restores exactly the views held in the map.
     */
    public static void restoreVisibility(Map<View, Integer> state) {
        for (Map.Entry<View, Integer> entry : state.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
    }
}
