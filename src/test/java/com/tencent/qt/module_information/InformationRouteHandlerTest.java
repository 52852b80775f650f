/*
 * A Listener with two topic methods is registered on EventCenter. The test then jumps two
 * valaction routes and one valpage route through a new InformationRouteHandler. It checks the
 * boolean each jump returns and the order of topics the listener recorded.
 */
package com.tencent.qt.module_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** valaction://grant_rank_lbs and switch_rank_lbs (the route LolRouteModule adds) tell the same-city feeds. */
@RunWith(RobolectricTestRunner.class)
public class InformationRouteHandlerTest {

    public static class Listener {
        /**
         * Records which topic method ran, in order.
         */
        final List<String> topics = new ArrayList<>();

        @TopicSubscribe(topic = "grant_battle_rank_lbs")
        public void onGrant() {
            topics.add("grant");
        }

        @TopicSubscribe(topic = "switch_battle_rank_lbs")
        public void onSwitch() {
            topics.add("switch");
        }
    }

    @Test
    public void rankLbsActionsArePostedAsTopics() {
        Listener listener = new Listener();
        EventCenter.getInstance().register(listener);
        InformationRouteHandler route = new InformationRouteHandler();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(route.jump(app, "valaction://grant_rank_lbs", null));
        assertTrue(route.jump(app, "valaction://switch_rank_lbs", null));
        // jump returns false for a route this handler does not take, and no topic is posted for
        // it.
        assertFalse(route.jump(app, "valpage://news", null));

        // The order grant then switch shows that each topic reaches the listener before the next
        // jump.
        assertEquals("[grant, switch]", listener.topics.toString());
        EventCenter.getInstance().unregister(listener);
    }
}
