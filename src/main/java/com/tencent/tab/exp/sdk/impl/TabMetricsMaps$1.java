/*
 * Fills a thread-safe map with string dimensions describing one network request, taken from the
 * given net info when the map is built.
 */
package com.tencent.tab.exp.sdk.impl;

import com.tencent.tab.exp.sdk.export.injector.network.TabMetricsNetInfo;

import java.util.concurrent.ConcurrentHashMap;

// Dimension values reported for a network request.
class TabMetricsMaps$1 extends ConcurrentHashMap<String, String> {
    final TabMetricsMaps this$0;
    final TabMetricsNetInfo val$netInfo;

    TabMetricsMaps$1(TabMetricsMaps maps, TabMetricsNetInfo netInfo) {
        super();
        this.this$0 = maps;
        this.val$netInfo = netInfo;
        // ConcurrentHashMap rejects null values, so a null API or app id makes this constructor
        // throw NullPointerException.
        put("tab_monitor_api", this.val$netInfo.getApi());
        put("tab_monitor_status_code", String.valueOf(this.val$netInfo.getStatusCode()));
        put("tab_monitor_app_id", this.val$netInfo.getAppId());
        // The channel is always reported as "0".
        put("tab_monitor_channel", "0");
    }
}
