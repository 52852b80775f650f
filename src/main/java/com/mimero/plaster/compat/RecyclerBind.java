package com.mimero.plaster.compat;

import android.view.ViewGroup;

import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.RecyclerGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps, for each recycled view, the layouts attached to it by key, so a view bound again reuses
 * its attach info.
 */
public class RecyclerBind {
    private static final Map<ViewGroup, Map<String, AttachInfo>> attached = new WeakHashMap<>();
    private final RecyclerGroup group;

    public RecyclerBind(RecyclerGroup group) {
        this.group = group;
    }

    /** The attach info of this layout on this view; made at the first call. Null for a null cell. */
    public AttachInfo getOrCreate(ViewGroup parent, String key, Cell cell) {
        if (parent == null || cell == null) {
            return null;
        }
        synchronized (attached) {
            Map<String, AttachInfo> byKey = attached.get(parent);
            if (byKey == null) {
                byKey = new HashMap<>();
                attached.put(parent, byKey);
            }
            AttachInfo info = byKey.get(key);
            if (info == null || info.cell != cell) {
                info = new AttachInfo(cell);
                byKey.put(key, info);
            }
            return info;
        }
    }
}
