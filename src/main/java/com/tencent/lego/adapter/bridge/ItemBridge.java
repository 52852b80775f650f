package com.tencent.lego.adapter.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus of one adapter: items publish events by key, and the page or other items of the same
 * adapter listen to them.
 */
public class ItemBridge {

    private final Map<String, List<BridgeListener>> listeners = new HashMap<>();

    public void register(String key, BridgeListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<BridgeListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(String key, BridgeListener listener) {
        List<BridgeListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void notifyBridge(Object sender, String key, Object param) {
        List<BridgeListener> list = listeners.get(key);
        if (list == null) {
            return;
        }
        // A copy, since listeners may unregister while being called.
        for (BridgeListener listener : new ArrayList<>(list)) {
            listener.onBridge(sender, key, param);
        }
    }
}
