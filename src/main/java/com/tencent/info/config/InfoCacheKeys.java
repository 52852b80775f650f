package com.tencent.info.config;

import com.tencent.container.app.AppContext;

/**
 * Cache keys of the information settings; they are kept per user.
 */
public class InfoCacheKeys {

    /** The card look chosen for the water-flow list. */
    public static String getWaterFlowKey() {
        return "info_water_flow_" + AppContext.getUuid();
    }

    /** The favorite game ids of the feed settings, joined by "_". */
    public static String getFavZoneKey() {
        return "info_fav_zone_" + AppContext.getUuid();
    }

    /** "1" when the user turned the recommended water flow off. */
    public static String getRecommendWaterFlowKey() {
        return "info_recommend_water_flow_" + AppContext.getUuid();
    }
}
