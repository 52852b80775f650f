package com.tencent.qt.qtl.activity.ugc.data;

/**
 * Bridge events between the followed-topics row and its topic items.
 */
public class FollowTopicEvents {

    /** A followed topic was opened; its unread dot is cleared. */
    public static String topicReadEvent() {
        return "follow_topic_read";
    }
}
