package com.tencent.lego.adapter.core;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lego adapter that can also hold groups: a group item followed by its child items, which are
 * hidden while the group item is folded.
 */
public class LegoAdapter extends BaseAdapter {

    private final Map<LegoItem, List<LegoItem>> groups = new LinkedHashMap<>();

    public LegoAdapter(Context context) {
        super(context);
    }

    /**
     * Also sets this adapter's layout manager on the list: a grid of spanCount columns where
     * group items take a whole row.
     */
    public LegoAdapter(Context context, RecyclerView recyclerView, int spanCount) {
        super(context);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, Math.max(1, spanCount));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return groups.containsKey(getItem(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addGroup(LegoItem group) {
        if (group != null && !groups.containsKey(group)) {
            groups.put(group, new ArrayList<>());
            addItem(group);
        }
    }

    public void addChild(LegoItem group, LegoItem child) {
        addGroup(group);
        if (child == null) {
            return;
        }
        // The child goes after the group's last child, or right after the group.
        List<LegoItem> children = groups.get(group);
        LegoItem last = children.isEmpty() ? group : children.get(children.size() - 1);
        children.add(child);
        getBodyItems().add(getBodyItems().indexOf(last) + 1, child);
        child.attach(this);
    }

    @Override
    protected List<LegoItem> getShownItems() {
        List<LegoItem> shown = super.getShownItems();
        for (Map.Entry<LegoItem, List<LegoItem>> group : groups.entrySet()) {
            if (group.getKey().isFolded()) {
                shown.removeAll(group.getValue());
            }
        }
        return shown;
    }
}
