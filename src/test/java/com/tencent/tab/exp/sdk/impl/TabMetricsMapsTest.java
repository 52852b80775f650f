/*
 * Builds one TabMetricsMaps and one TabMetricsNetInfo, then reads the two maps made from them by
 * key. The status code comes back as a string, the channel reads "0" although the info was given
 * none, and the timing map holds exactly three entries.
 */
package com.tencent.tab.exp.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.tencent.tab.exp.sdk.export.injector.network.TabMetricsNetInfo;

import org.junit.Test;

/** A request's metrics become the A/B SDK's dimension and timing maps. */
public class TabMetricsMapsTest {

    @Test
    public void netInfoBecomesDimensionsAndTimings() {
        TabMetricsMaps maps = new TabMetricsMaps();
        TabMetricsNetInfo info = new TabMetricsNetInfo("/exp/get", 200, "app1", 12f, 80f, 3f);

        TabMetricsMaps$1 dimensions = new TabMetricsMaps$1(maps, info);
        assertEquals("/exp/get", dimensions.get("tab_monitor_api"));
        assertEquals("200", dimensions.get("tab_monitor_status_code"));
        assertEquals("app1", dimensions.get("tab_monitor_app_id"));
        assertEquals("0", dimensions.get("tab_monitor_channel"));

        TabMetricsMaps$2 timings = new TabMetricsMaps$2(maps, info);
        // 80f is the info's fifth constructor argument; the other two floats are not checked by
        // key.
        assertEquals(80f, timings.get("NetRequestTimeKey"), 0f);
        assertEquals(3, timings.size());
    }
}
