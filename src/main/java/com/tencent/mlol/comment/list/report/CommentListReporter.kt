/*
 * Sends tracking events through MtaHelper. Each call builds a new SafeProperties from the caller's
 * properties and fields of the comment.
 */
package com.tencent.mlol.comment.list.report

import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import java.util.Properties

/**
 * Events of the comment list (menu, user, praise taps), with the comment's topic and id added.
 */
object CommentListReporter {
    @JvmStatic
    fun report(eventId: String, entity: CommentEntity?, properties: Properties?) {
        val prop = SafeProperties()
        properties?.let { prop.putAll(it) }
        // A null entity or null field adds nothing. topic_id and comment_id set here replace keys
        // of the same name copied from properties.
        entity?.topicId?.let { prop.setProperty("topic_id", it) }
        entity?.commentId?.let { prop.setProperty("comment_id", it) }
        MtaHelper.traceEvent(eventId, prop)
    }

    @JvmStatic
    fun reportPraise(topicId: String?, scene: String?) {
        val prop = SafeProperties()
        // A null topic or scene is sent as an empty value rather than left out.
        prop.setProperty("topic_id", topicId ?: "")
        prop.setProperty("scene", scene ?: "")
        MtaHelper.traceEvent("comment_praise", prop)
    }
}
