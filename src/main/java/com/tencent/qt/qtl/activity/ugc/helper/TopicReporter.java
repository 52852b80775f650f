package com.tencent.qt.qtl.activity.ugc.helper;

import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;

import java.util.Properties;

/**
 * Reports a user's action on a topic, by the type code the caller gives ("2" after a like), as one event. The code
 * names no event id; the chosen one follows the class.
 */
public class TopicReporter {
    public static final TopicReporter instance = new TopicReporter();

    public void report(String topicId, String type) {
        Properties properties = new SafeProperties();
        properties.put("topic_id", topicId);
        properties.put("type", type);
        MtaHelper.traceEvent("topic_action", properties);
    }
}
