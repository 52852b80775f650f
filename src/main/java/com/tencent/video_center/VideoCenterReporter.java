package com.tencent.video_center;

import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.Properties;

/** Reports that a video's topic was watched long enough to count, as one event. The code names no event id; the chosen one follows the method. */
public class VideoCenterReporter {

    public static void reportTopic(String topicId, String zoneGameId) {
        Properties properties = new SafeProperties();
        properties.put("topic_id", topicId);
        properties.put("zone_game_id", zoneGameId);
        MtaHelper.traceEvent("video_topic_watched", properties);
    }
}
