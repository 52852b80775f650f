package com.tencent.mlol.comment

import androidx.lifecycle.LiveData
import com.tencent.wegamex.service.WegameService

/**
 * Comment data for other modules: topic registration, comment counts, face filtering.
 */
interface ICommentDataService : WegameService {
    fun registerTopicData(appId: Int, topicDataJson: String, qtpage: String)
    fun queryCommentCount(appId: Int, topicId: String): LiveData<Int>
    fun filterSelfFace16String(text: String?): String?
    fun queryReply(appId: Int, topicId: String, listKey: String, commentId: String, startTime: String)
}
