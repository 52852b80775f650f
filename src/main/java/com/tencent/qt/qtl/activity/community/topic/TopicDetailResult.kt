package com.tencent.qt.qtl.activity.community.topic

/** The data of the label stat answer: one state per asked topic. */
class TopicDetailResult(val stat_list: List<TopicState>?)
