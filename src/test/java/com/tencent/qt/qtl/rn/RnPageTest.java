/*
 * The test routes a single_task_rn_page link to RNHostActivity and builds the activity from the
 * captured intent. It checks events in both directions. An event raised by the page's view
 * delegate reaches a listener registered on RnEventBus for that event's name. An event sent with
 * RnEventBus reaches this page only when it is addressed to the page's own bundle, after the main
 * looper has run.
 */
package com.tencent.qt.qtl.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.qt.qtl.rn.activity.RNHostActivity;
import com.tencent.qt.qtl.rn.event.RnEventListener;

import net.mischneider.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A React Native page opened by its scheme talks to the app through RnEventBus both ways. */
@RunWith(RobolectricTestRunner.class)
public class RnPageTest {

    @Test
    public void singleTaskRnPageOpensAndExchangesEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // jump returns true when a handler accepted the link.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://single_task_rn_page?bundle=TestBundle&title=T"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        RNHostActivity activity = Robolectric.buildActivity(RNHostActivity.class, started).setup().get();
        // The bundle query parameter becomes the activity's main component.
        assertEquals("TestBundle", activity.getMainComponent());

        // A one-element array lets the anonymous listener record a value while the local variable
        // stays final.
        String[] handled = new String[1];
        RnEventBus.getInstance().register(new RnEventListener() {
            @Override
            public String[] eventNames() {
                return new String[]{"TestPing"};
            }

            @Override
            public boolean onHandleEvent(View view, String action, ReadableMap param) {
                handled[0] = action;
                return true;
            }

            @Override
            public boolean onHandleEventCallback(View view, String action, ReadableMap param, d callback) {
                return false;
            }
        });
        // The page side raises TestPing, and the bus hands it to the listener registered for that
        // name.
        activity.getViewDelegate().onEvent("TestPing", null);
        assertEquals("TestPing", handled[0]);

        Bundle params = new Bundle();
        params.putString("k", "v");
        // Only the second event names this page's bundle, so exactly one of the two is delivered.
        RnEventBus.getInstance().sendEvent("Refresh", "OtherBundle", params);
        RnEventBus.getInstance().sendEvent("Refresh", "TestBundle", params);
        // Delivery is posted to the main looper, so the test idles it before reading the events.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getViewDelegate().getSentEvents().size());
        // The second half of each sent pair is the Bundle, and it carries the "k" value.
        assertEquals("v", activity.getViewDelegate().getSentEvents().get(0).second.getString("k"));
    }
}
