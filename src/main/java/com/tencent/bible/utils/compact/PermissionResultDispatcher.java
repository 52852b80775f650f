/*
 * Keeps one static list of permission listeners and passes each answer to every listener in the
 * order they were added. Only code in this package can start a dispatch.
 */
package com.tencent.bible.utils.compact;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the answers that {@link PermissionProxyActivity} got for each permission to the listeners. */
public class PermissionResultDispatcher {

    public interface Listener {
        void onPermissionResult(String permission, boolean granted, boolean shouldShowRationale);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        // addIfAbsent keeps a listener from being added twice, so it hears each answer once.
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    static void dispatch(String permission, boolean granted, boolean shouldShowRationale) {
        // The loop walks a snapshot of the list, so a listener may remove itself during a
        // dispatch.
        for (Listener listener : listeners) {
            listener.onPermissionResult(permission, granted, shouldShowRationale);
        }
    }
}
