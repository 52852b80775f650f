/*
 * Shows header, body and footer items as one list, in that order; each position indexes the
 * concatenation that getShownItems builds afresh. Adding an item attaches it to this adapter,
 * which registers its bridge subscriptions and lets it read context data; removing or clearing
 * detaches it. View types are handed out lazily: the first item met with a new layout, class and
 * item-type key becomes the sample whose layout later inflates every holder of that type. The add
 * and remove methods do not notify RecyclerView themselves, except refreshItems.
 */
package com.tencent.lego.adapter.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lego.adapter.bridge.ItemBridge;
import com.tencent.lego.factory.LegoItemFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over lego items: header items, body items, then footer items. Each item
 * names its layout; items of one layout (and item type) share a view type.
 */
public class BaseAdapter extends RecyclerView.Adapter<LegoViewHolder> {

    /** Items publish this to have the whole list rebound. */
    public static final String EVENT_NOTIFY_DATA_SET_CHANGED = "Event_Adapter_NotifyDataSetChanged";

    /** Told of every row tap, after the item itself. */
    public interface OnItemClickListener {
        /**
         * The position is the adapter position read when the tap happens, so it counts header
         * rows.
         */
        void onItemClick(LegoItem item, int position);
    }

    protected final Context context;
    private OnItemClickListener onItemClickListener;
    private final List<LegoItem> headerItems = new ArrayList<>();
    private final List<LegoItem> bodyItems = new ArrayList<>();
    private final List<LegoItem> footerItems = new ArrayList<>();
    /**
     * Values shared with every attached item through LegoItem.getContextData; putting a key again
     * replaces its value.
     */
    private final Map<String, Object> contextData = new HashMap<>();
    private final ItemBridge itemBridge = new ItemBridge();
    private final Map<String, Integer> viewTypes = new HashMap<>();
    /**
     * Grows with viewTypes: each new key's int is this list's size before the add, so the int
     * always indexes its sample.
     */
    private final List<LegoItem> viewTypeSamples = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
        // The adapter is itself a bridge listener, so an item publishing
        // EVENT_NOTIFY_DATA_SET_CHANGED rebinds the whole list.
        itemBridge.register(EVENT_NOTIFY_DATA_SET_CHANGED, (sender, key, param) -> notifyDataSetChanged());
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public ItemBridge getItemBridge() {
        return itemBridge;
    }

    public void addContextData(String key, Object value) {
        contextData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getContextData(String key) {
        // Unchecked cast: a value of another type fails with ClassCastException where the caller
        // uses it, not here.
        return (T) contextData.get(key);
    }

    /** The items shown, in order. */
    protected List<LegoItem> getShownItems() {
        // A fresh list per call, so subclasses may remove entries from it; getItem and
        // getItemCount rebuild it each time.
        List<LegoItem> items = new ArrayList<>(headerItems.size() + bodyItems.size() + footerItems.size());
        items.addAll(headerItems);
        items.addAll(bodyItems);
        items.addAll(footerItems);
        return items;
    }

    public List<LegoItem> getHeaderItems() {
        return headerItems;
    }

    public List<LegoItem> getBodyItems() {
        // The live list: changes made through it skip attach, detach and notification.
        return bodyItems;
    }

    public LegoItem getItem(int position) {
        List<LegoItem> items = getShownItems();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void addHeaderItem(LegoItem item) {
        addHeaderItem(headerItems.size(), item);
    }

    public void addHeaderItem(int index, LegoItem item) {
        if (item == null) {
            return;
        }
        // The index is clamped into range: with two headers, index 5 inserts at 2 and index -1 at
        // 0.
        headerItems.add(Math.max(0, Math.min(index, headerItems.size())), item);
        item.attach(this);
    }

    public void removeHeaderItem(LegoItem item) {
        if (item != null && headerItems.remove(item)) {
            item.detach();
        }
    }

    public void removeAllHeaderItems() {
        detachAll(headerItems);
    }

    public void addFooterItem(LegoItem item) {
        if (item != null) {
            footerItems.add(item);
            item.attach(this);
        }
    }

    public void removeAllFooterItems() {
        detachAll(footerItems);
    }

    public void addItem(LegoItem item) {
        if (item != null) {
            bodyItems.add(item);
            item.attach(this);
        }
    }

    public void addItems(List<? extends LegoItem> items) {
        if (items != null) {
            for (LegoItem item : items) {
                addItem(item);
            }
        }
    }

    /** Replaces the body items and rebinds the list. */
    public void refreshItems(List<? extends LegoItem> items) {
        detachAll(bodyItems);
        addItems(items);
        notifyDataSetChanged();
    }

    /** Removes the body item at the given body position. */
    public void removeItem(int position) {
        if (position >= 0 && position < bodyItems.size()) {
            // Counts body items only: with two headers, list row 3 is body position 1.
            bodyItems.remove(position).detach();
        }
    }

    public void removeItem(LegoItem item) {
        if (item != null && bodyItems.remove(item)) {
            item.detach();
        }
    }

    /** Removes the body items; headers and footers stay. */
    public void clear() {
        detachAll(bodyItems);
    }

    private void detachAll(List<LegoItem> items) {
        // Copied and cleared first, so each item's onDetachAdapter already sees the list without
        // it.
        List<LegoItem> removed = new ArrayList<>(items);
        items.clear();
        for (LegoItem item : removed) {
            item.detach();
        }
    }

    @Override
    public int getItemCount() {
        return getShownItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        LegoItem item = getItem(position);
        // Items share a view type only when layout id, class name and any ItemType agree, for
        // example "42:a.Row" plus ":big".
        String key = item.getLayoutId() + ":" + item.getClass().getName();
        if (item instanceof LegoItemFactory.ItemType) {
            key += ":" + ((LegoItemFactory.ItemType) item).getItemType();
        }
        Integer type = viewTypes.get(key);
        if (type == null) {
            type = viewTypeSamples.size();
            viewTypes.put(key, type);
            viewTypeSamples.add(item);
        }
        return type;
    }

    @NonNull
    @Override
    public LegoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index into the samples; inflating against parent without attaching gives
        // the row the parent's layout params.
        LegoItem sample = viewTypeSamples.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(sample.getLayoutId(), parent, false);
        return new LegoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LegoViewHolder holder, int position) {
        final LegoItem item = getItem(position);
        if (item == null) {
            return;
        }
        // Set again on every bind because holders are reused; getAdapterPosition is read at tap
        // time and can be NO_POSITION once the row is gone.
        holder.itemView.setOnClickListener(v -> {
            item.onClick();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
        // The item binds last, so it may replace the click listener set above.
        item.onBindViewHolder(holder, position);
    }
}
