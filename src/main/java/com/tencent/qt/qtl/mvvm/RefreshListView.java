package com.tencent.qt.qtl.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;

/**
 * Types shared by the refreshable MVVM lists: how a row names its view type, how a view type
 * makes its holder, and how two item lists are diffed.
 */
public final class RefreshListView {

    private RefreshListView() {
    }

    /** A row that names the view type it is shown with. */
    public interface TypedItem {
        String getVHType();
    }

    /**
     * One view type of a list: its type key, layout and holder class. The holder class needs a
     * (View) constructor unless createViewHolder is overridden.
     */
    public static class ItemType<T> {
        private final Class<? extends MvvmViewHolder> holderClass;
        private final int layoutId;
        private final String type;

        public ItemType(Class<? extends MvvmViewHolder> holderClass, int layoutId, String type) {
            this.holderClass = holderClass;
            this.layoutId = layoutId;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public int getLayoutId() {
            return layoutId;
        }

        protected View inflate(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(layoutId, parent, false);
        }

        @SuppressWarnings("unchecked")
        public MvvmViewHolder<T> createViewHolder(LayoutInflater inflater, ViewGroup parent, Object extra, RecyclerView.RecycledViewPool pool) {
            View view = inflate(inflater, parent);
            try {
                Constructor<? extends MvvmViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClass, e);
            }
        }
    }

    /** Items are the same when equal; their contents are taken as unchanged then too. */
    public static class ItemDiffCallback extends DiffUtil.Callback {
        private final List<?> oldItems;
        private final List<?> newItems;

        public ItemDiffCallback(List<?> oldItems, List<?> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems != null ? oldItems.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newItems != null ? newItems.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            return Objects.equals(oldItems.get(oldPosition), newItems.get(newPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition) == newItems.get(newPosition);
        }
    }
}
