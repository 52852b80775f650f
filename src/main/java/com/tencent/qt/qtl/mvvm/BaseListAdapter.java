/*
 * Turns bound data into items through the subclass and serves them to RecyclerView, with holders
 * made by the subclass. Each bind replaces the whole list and redraws every row.
 */
package com.tencent.qt.qtl.mvvm;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a list inside a view: bound with one piece of data, it shows the items
 * {@link #convertItems} takes from it, each in a holder from {@link #createItemViewHolder}.
 */
public abstract class BaseListAdapter<Data, Item> extends RecyclerView.Adapter<MvvmViewHolder<Item>> {
    protected final View hostView;
    private List<Item> items = new ArrayList<>();

    public BaseListAdapter(View hostView) {
        this.hostView = hostView;
    }

    public void bindData(Data data, int position) {
        List<Item> list = convertItems(data);
        // A null conversion becomes an empty list, so getItemCount and onBindViewHolder never see
        // null.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    protected abstract List<Item> convertItems(Data data);

    protected abstract MvvmViewHolder<Item> createItemViewHolder(ViewGroup parent, int type);

    /**
     * Out-of-range positions, such as -1 or the size, give null instead of throwing.
     */
    public Item getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<Item> getItems() {
        return items;
    }

    @NonNull
    @Override
    public MvvmViewHolder<Item> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MvvmViewHolder<Item> holder, int position) {
        // Indexes directly, unlike getItem; RecyclerView only passes positions below getItemCount.
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
