/*
 * Registers a listener with NetStateReceiver's static listener list, sends a connectivity
 * broadcast, and checks that exactly one callback arrived. The listener is removed before the
 * assertions, so it cannot leak into later tests.
 */
package com.tencent.wglogin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.wglogin.authsuite.util.NetStateListener;
import com.tencent.wglogin.authsuite.util.NetStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Registered by the start, a connectivity broadcast reaches the listeners with the network's state. */
@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {

    @Test
    public void connectivityChangeReachesListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        NetStateListener listener = new NetStateListener() {
            public void onConnected() { heard.add("connected"); }
            public void onDisconnected() { heard.add("disconnected"); }
        };
        // Listeners live on the class itself, so they last beyond this test unless removed.
        NetStateReceiver.addListener(listener);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivery runs on the main looper, which must be idled before the callbacks happen.
        ShadowLooper.idleMainLooper();
        NetStateReceiver.removeListener(listener);

        assertEquals(1, heard.size());
        // The expected callback follows isConnected(), so the test does not depend on the network
        // state the runtime reports.
        assertEquals(NetStateReceiver.isConnected() ? "connected" : "disconnected", heard.get(0));
    }
}
