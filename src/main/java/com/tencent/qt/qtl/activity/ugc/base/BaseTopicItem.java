package com.tencent.qt.qtl.activity.ugc.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.lego.adapter.core.BaseAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.wegamex.service.ServiceLocator;

/**
 * A topic card of the ugc lists that loads its own data: it knows its row and holder from the last
 * bind and asks its adapter to rebind once new data has arrived.
 */
public abstract class BaseTopicItem extends LegoItem {

    private int position = -1;
    private LegoViewHolder viewHolder;

    public BaseTopicItem(Context context) {
        super(context);
    }

    /** The adapter position of the last bind; -1 before the first. */
    public int getPosition() {
        return position;
    }

    /** The holder of the last bind; null before the first. */
    public LegoViewHolder getViewHolder() {
        return viewHolder;
    }

    /** Loads the card's data; the card calls notifyDataChanged when it has arrived. */
    public void loadData() {
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        this.viewHolder = holder;
        this.position = position;
    }

    /** Rebinds the list that holds this item. */
    public void notifyDataChanged() {
        publishEvent(BaseAdapter.EVENT_NOTIFY_DATA_SET_CHANGED, null);
    }

    /** A model of the page holding this card (one per page), or else the service registered for the class. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> cls) {
        if (context instanceof FragmentActivity && ViewModel.class.isAssignableFrom(cls)) {
            return (T) new ViewModelProvider((FragmentActivity) context).get((Class<? extends ViewModel>) cls);
        }
        return ServiceLocator.getService(cls);
    }
}
