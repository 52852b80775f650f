package com.tencent.qt.qtl.activity.ugc.data;

/**
 * The badge of a post (badge in the topic data).
 */
public class TopicBadgeInfo {
}
