/*
 * Keeps one list of items and one of item types. The count is zero when there are no types, which
 * keeps typeOf's fallback to the first type from failing. instantiateItem picks an item's type,
 * builds and binds a holder, adds its view and, while enabled, calls onExpose with the position;
 * destroyItem removes that view. Because getItemPosition returns POSITION_NONE, setItems makes the
 * ViewPager rebuild every page.
 */
package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over typed items: each page is made by the item type whose key the item names
 * ({@link RefreshListView.TypedItem}; the first type otherwise) and bound with its item. While
 * enabled, a page is reported exposed when it is made.
 */
public class ItemTypeAdapter<T> extends PagerAdapter {
    private final Context context;
    private final List<RefreshListView.ItemType<T>> types;
    private List<T> items;
    private boolean enabled = true;

    public ItemTypeAdapter(Context context, List<T> items, List<RefreshListView.ItemType<T>> types) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        this.types = types != null ? types : new ArrayList<>();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return types.isEmpty() ? 0 : items.size();
    }

    private RefreshListView.ItemType<T> typeOf(T item) {
        if (item instanceof RefreshListView.TypedItem) {
            String key = ((RefreshListView.TypedItem) item).getVHType();
            for (RefreshListView.ItemType<T> type : types) {
                // Keys are compared with equals. A null key or no match falls through to the first
                // type: key "b" with types "a" and "c" picks "a".
                if (key != null && key.equals(type.getType())) {
                    return type;
                }
            }
        }
        return types.get(0);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T item = items.get(position);
        // The holder itself is the page object; isViewFromObject and destroyItem both read its
        // itemView.
        MvvmViewHolder<T> holder = typeOf(item).createViewHolder(LayoutInflater.from(context), container, null, null);
        holder.bindData(item, position);
        container.addView(holder.itemView);
        if (enabled) {
            // The position is passed boxed as the onExpose data.
            holder.onExpose(position);
        }
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((MvvmViewHolder<?>) object).itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
        return object instanceof MvvmViewHolder && ((MvvmViewHolder<?>) object).itemView == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
