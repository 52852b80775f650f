/*
 * Tracks network connectivity by receiving the connectivity-change broadcast and passes each
 * change to registered NetStateListener callbacks. register attaches one shared receiver to the
 * application context. onReceive updates the static isConnected flag and then calls every
 * listener. The flag and the listener list are static, so all callers see the same state, and
 * isConnected reads false until the first broadcast arrives.
 */
package com.tencent.wglogin.authsuite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.wglogin.framework.common.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetStateReceiver extends BroadcastReceiver {

    private static BroadcastReceiver instance;
    private static boolean isConnected;
    private static CopyOnWriteArrayList<NetStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared receiver lazily under the class lock, so concurrent register calls get
     * one instance.
     */
    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whichever receiver object gets a broadcast becomes the shared instance that later
        // register calls use.
        instance = this;
        // Ignores any intent other than the connectivity change, including one with no action.
        if (intent.getAction() == null || !intent.getAction()
                .equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        // The flag is rewritten on every broadcast, so listeners are called even when the state
        // did not change.
        boolean newConnectStatus = NetworkUtil.isNetworkConnected(context);
        if (!newConnectStatus) {
            LogUtil.e(getClass().getName(), "<--- network disconnected --->");
            isConnected = false;
        } else {
            LogUtil.e(getClass().getName(), "<--- network connected --->");
            isConnected = true;
        }

        notifyListeners();
    }

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(NetStateReceiver.getInstance(), intentFilter);
    }

    public static boolean isConnected() {
        return isConnected;
    }

    private void notifyListeners() {

        if (listeners.isEmpty()) {
            return;
        }
        // Each non-null listener gets onConnected or onDisconnected, chosen by the flag that was
        // just set.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            NetStateListener target = listeners.get(i);
            if (target != null) {
                if (isConnected()) {
                    target.onConnected();
                } else {
                    target.onDisconnected();
                }
            }
        }
    }

    public static void addListener(NetStateListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        // There is no duplicate check, so a listener added twice is called twice for each change.
        listeners.add(listener);
    }

    public static void removeListener(NetStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

}
