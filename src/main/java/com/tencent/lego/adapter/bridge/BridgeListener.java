package com.tencent.lego.adapter.bridge;

/**
 * Receives events published through an adapter's item bridge, by items or by the page.
 */
public interface BridgeListener {
    void onBridge(Object sender, String key, Object param);
}
