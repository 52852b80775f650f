package com.tencent.lego.adapter.core;

import android.content.Context;

import com.tencent.lego.adapter.bridge.BridgeListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One row of a lego list: it names its layout and binds it. While it sits in an adapter it
 * reads the adapter's context data and talks to the page and other items through the adapter's
 * item bridge.
 */
public abstract class LegoItem implements BridgeListener {

    protected Context context;
    private BaseAdapter attachedAdapter;
    private final Set<String> subscribedKeys = new LinkedHashSet<>();
    private boolean folded;

    public LegoItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId();

    public void onBindViewHolder(LegoViewHolder holder, int position) {
    }

    /**
     * Called when the row is tapped.
     */
    public void onClick() {
    }

    public void onAttachAdapter() {
    }

    public void onDetachAdapter() {
    }

    /**
     * Receives the bridge events of the keys this item subscribed to.
     */
    @Override
    public void onBridge(Object sender, String key, Object param) {
    }

    void attach(BaseAdapter adapter) {
        if (attachedAdapter == adapter) {
            return;
        }
        if (attachedAdapter != null) {
            detach();
        }
        attachedAdapter = adapter;
        for (String key : subscribedKeys) {
            adapter.getItemBridge().register(key, this);
        }
        onAttachAdapter();
    }

    void detach() {
        if (attachedAdapter == null) {
            return;
        }
        onDetachAdapter();
        for (String key : subscribedKeys) {
            attachedAdapter.getItemBridge().unregister(key, this);
        }
        attachedAdapter = null;
    }

    public void subscribe(String key) {
        subscribedKeys.add(key);
        if (attachedAdapter != null) {
            attachedAdapter.getItemBridge().register(key, this);
        }
    }

    public void unSubscribe(String key) {
        subscribedKeys.remove(key);
        if (attachedAdapter != null) {
            attachedAdapter.getItemBridge().unregister(key, this);
        }
    }

    /**
     * Sends an event through the adapter's bridge; nothing happens while the item is not in an
     * adapter.
     */
    public void publishEvent(String key, Object param) {
        if (attachedAdapter != null) {
            attachedAdapter.getItemBridge().notifyBridge(this, key, param);
        }
    }

    public <T> T getContextData(String key) {
        return attachedAdapter != null ? attachedAdapter.<T>getContextData(key) : null;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }
}
