/*
 * Fills a thread-safe map with the TTFB, request and parse timings of one network request when the
 * map is built.
 */
package com.tencent.tab.exp.sdk.impl;

import com.tencent.tab.exp.sdk.export.injector.network.TabMetricsNetInfo;

import java.util.concurrent.ConcurrentHashMap;

// Timing values reported for a network request.
class TabMetricsMaps$2 extends ConcurrentHashMap<String, Float> {
    final TabMetricsMaps this$0;
    final TabMetricsNetInfo val$netInfo;

    TabMetricsMaps$2(TabMetricsMaps maps, TabMetricsNetInfo netInfo) {
        super();
        this.this$0 = maps;
        this.val$netInfo = netInfo;
        // Keys here are fixed names, unlike the prefixed dimension keys.
        put("NetTTFBTimeKey", val$netInfo.getTtfbTime());
        put("NetRequestTimeKey", val$netInfo.getRequestTime());
        put("NetParseTimeKey", val$netInfo.getParseTime());
    }
}
