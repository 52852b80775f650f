package com.tencent.qt.qtl.mvvm;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A card paging through items (the first ViewPager in its view): binding the card's data shows the
 * items {@link #toItems} takes from it, one page each, made by {@link #createItemTypes}. The views
 * are set up ({@link #initViews}) at the first bind.
 */
public abstract class BaseViewPagerHolder<Data, Item> extends MvvmViewHolder<Object> {
    private ViewPager viewPager;
    private ItemTypeAdapter<Item> adapter;

    public BaseViewPagerHolder(View itemView) {
        super(itemView);
    }

    protected void initViews() {
        viewPager = findViewPager(itemView);
        adapter = createAdapter();
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public ViewPager getVP() {
        return viewPager;
    }

    protected ItemTypeAdapter<Item> createAdapter() {
        return new ItemTypeAdapter<>(getContext(), null, createItemTypes());
    }

    protected abstract List<RefreshListView.ItemType<Item>> createItemTypes();

    protected abstract List<Item> toItems(Object data);

    @Override
    protected void onBindData(Object data, int position) {
        if (adapter == null) {
            initViews();
        }
        adapter.setItems(toItems(data));
    }
}
