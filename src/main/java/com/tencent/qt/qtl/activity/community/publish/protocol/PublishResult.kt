/*
 * Holds a topic id and a feeds_data string; neither field is nullable.
 */
package com.tencent.qt.qtl.activity.community.publish.protocol

data class PublishResult(
    val topic_id: String,//话题id
    val feeds_data: String
)
