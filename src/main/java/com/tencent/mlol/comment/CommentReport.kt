/*
 * Returns true when the cache flag under comment_report_<topicId>_<commentId> is set, with false
 * as the default, or when the SNS data service blacklists replyId.
 */
package com.tencent.mlol.comment

import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.wegamex.service.ServiceLocator
import java.io.Serializable

/**
 * 这条评论是否已经举报过或者已屏蔽
 */

fun isCommentReportedOrBlocked(topicId: String, commentId: String,replyId: String): Boolean {
    val flag = CacheManager.getInstance()
        .get("comment_report_${topicId}_${commentId}", false as Serializable)
            as Boolean
    return flag||ServiceLocator.getService(ISnsDataService::class.java).isUserInBlackList(replyId)
}
