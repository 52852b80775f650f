/*
 * Implements the comment data service. Topic JSON is parsed into TopicData, missing jump and
 * detail fields are filled from the qtpage value, and the result is cached per app and document
 * id. Comment counts come from posting a CommentCountProtocol whose callback writes into the
 * LiveData handed back to the caller, and face-text filtering is delegated to FaceTextParser.
 */
package com.tencent.mlol.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.mlol.comment.protocol.CommentCountProtocol
import com.tencent.mlol.comment.protocol.CommentCountResult

class CommentDataService : ICommentDataService {

    private val holder = CommentDataHolder()

    override fun registerTopicData(appId: Int, topicDataJson: String, qtpage: String) {
        try {
            // Any parse or cache failure is caught and only logged, so callers never see an
            // exception from malformed JSON.
            GsonUtils.fromJson(topicDataJson, TopicData::class.java).also {
                if (it.jump_info.isNullOrEmpty()) {
                    it.jump_info = qtpage
                }
                if(it.detail_url.isNullOrEmpty()){
                    it.detail_url = "https://comment.example/openmlol.html?intent=${com.blankj.utilcode.util.EncodeUtils.urlEncode(qtpage)}"

                }
                // For example, appId 3 and docId "abc" give the key "TopicInfo_3_abc".
                val cacheKey = "TopicInfo_${appId}_${it.docId}"
                CacheManager.getInstance().put(cacheKey, it)
                Logger2.info("CommentDataService", "registerTopicData,key:$cacheKey, topicData:$it")
            }
        } catch (e: Exception) {
            Logger2.error("CommentDataService", "registerTopicData", e)
        }
    }

    override fun queryCommentCount(appId: Int, topicId: String): LiveData<Int> {
        // The value starts as null so observers can tell a pending request from a real count of
        // zero.
        val countLiveData = MutableLiveData<Int>(null)

        CommentCountProtocol(appId, topicId).post(CommentCountCallback(countLiveData))
        return countLiveData
    }

    override fun filterSelfFace16String(text: String?) = FaceTextParser.filter(text)?.toString()

    override fun queryReply(
        appId: Int,
        topicId: String,
        listKey: String,
        commentId: String,
        startTime: String
    ) {

    }

    companion object

    class CommentCountCallback(private val data: MutableLiveData<Int>) : BaseProtocol.ProtocolCallback<CommentCountResult> {
        override fun onSuccess(result: CommentCountResult?, isIMCommunity: Boolean) {
            // A missing result, an empty list or a null count all yield 0, and only the first
            // entry is read; postValue lets this run off the main thread.
            val num = result?.numList?.firstOrNull()?.commentNum ?: 0
            data.postValue(num)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            // Failure also reports 0, so observers cannot tell an error from a topic with no
            // comments.
            data.postValue(0)
        }
    }
}
