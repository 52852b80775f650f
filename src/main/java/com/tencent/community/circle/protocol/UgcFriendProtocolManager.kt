/*
 * Sends the friend-circle topic list, like, unlike and share requests. requestTopicList builds a
 * parameter map and derives a cache key from it. It may parse a cached response first, then always
 * posts the request, and TopicListResponseHandler feeds the reply into parseTopicList.
 * parseTopicList hands either the parsed feeds or an error message to the ListLoadListener by
 * posting to the UI thread. The cache is rewritten only after a reply parses successfully. The
 * like, unlike and share calls send a small JSON body through ProtocolRequest, and their callbacks
 * log the outcome; only like and unlike pass it on.
 */
package com.tencent.community.circle.protocol

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ProtocolRequest
import com.tencent.info.data.FeedDataManager
import com.tencent.info.data.entity.BaseEntity
import com.tencent.kit.cache.store.CacheManager
import com.tencent.qt.qtl.activity.ugc.listener.ListLoadListener
import com.tencent.qt.qtl.activity.ugc.protocol.LikeResult
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * 圈友HTTP协议
 */
object UgcFriendProtocolManager {

    // 分页请求回调
    private class ListDeliveryRunnable(private val listener: ListLoadListener, private val list: List<BaseEntity<*>>, private val nextStart: String) : Runnable {
        /**
         * Hands the parsed feeds and the next_start cursor to the listener, always with false as
         * the third argument.
         */
        override fun run() {
            listener.onListResult(list, nextStart, false)
        }
    }

    /**
     * Reports a failure from the server with the fixed code -1 and the server's message or the
     * default one.
     */
    private class ErrorDeliveryRunnable(private val listener: ListLoadListener, private val msg: String) : Runnable {
        override fun run() {
            listener.onResult(-1, msg, false)
        }
    }

    // 点赞回调
    private class LikeCallback(private val postId: String, private val callback: BaseProtocol.ProtocolCallback<LikeResult?>?) : BaseProtocol.ProtocolCallback<LikeResult?> {

        /**
         * Logs the post id, then forwards the result only if the caller supplied a callback; with
         * a null callback the like is fire-and-forget.
         */
        override fun onSuccess(result: LikeResult?, isFinal: Boolean) {
            Logger2.info("UgcFriendProtocolManager", "praise success, id:$postId")
            if (callback != null) {
                callback.onSuccess(result, isFinal)
            }
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.e("UgcFriendProtocolManager", "praise fail, id:$postId , errCode:$errCode")
            if (callback != null) {
                callback.onFail(errCode, errMsg)
            }
        }

    }

    // 取消点赞协议的回调
    private class CancelLikeCallback(private val postId: String, private val callback: BaseProtocol.ProtocolCallback<LikeResult?>?) : BaseProtocol.ProtocolCallback<LikeResult?> {

        /**
         * Same logging-then-forwarding as LikeCallback, but for the cancel request.
         */
        override fun onSuccess(result: LikeResult?, isFinal: Boolean) {
            Logger2.info("UgcFriendProtocolManager", "cancel praise success, id:$postId")
            if (callback != null) {
                callback.onSuccess(result, isFinal)
            }
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.e("UgcFriendProtocolManager", "cancel praise fail, id:$postId , errCode:$errCode")

            if (callback != null) {
                callback.onFail(errCode, errMsg)
            }
        }

    }

    // 分享回调
    private class ShareCallback internal constructor(private val postId: String) : BaseProtocol.ProtocolCallback<Int?> {

        /**
         * Share results only go to the log; no caller is ever told the outcome.
         */
        override fun onSuccess(result: Int?, isFinal: Boolean) {
            Logger2.info("UgcFriendProtocolManager", "share success, id:$postId")
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.e("UgcFriendProtocolManager", "share fail, id:$postId , errCode:$errCode")
        }

    }

    /**
     * Returns true only when result is 0 and data parses; for example {"result":3,"msg":""} logs
     * the error, posts the default message and returns false.
     */
    private fun parseTopicList(json: String?, listener: ListLoadListener): Boolean {
        try {
            val jsonObject = JSONObject(json)
            val result = jsonObject.optInt("result")
            var errMsg = jsonObject.optString("msg")
            if (ObjectUtils.isEmpty(errMsg)) {
                errMsg = "拉取盟友圈列表失败"
            }
            val finalErrMsg = errMsg
            return if (result == 0) {
                // A missing data field gives an empty string here, which makes the JSONObject
                // constructor throw and leads to the catch branch.
                val data = JSONObject(jsonObject.optString("data"))
                val nextStart = data.optString("next_start")
                val array = data.optJSONArray("feeds_list")
                val objects = FeedDataManager.getInstance().parseList(array, true, null, -1, -1)
                // Delivery is posted, so the method returns true before the listener has run.
                ThreadUtils.runOnUiThread(ListDeliveryRunnable(listener, objects, nextStart))
                true
            } else {
                Logger2.e("UgcFriendProtocolManager", "reqUgcFriendList_err，result = $result , errMsg = $errMsg")
                ThreadUtils.runOnUiThread(ErrorDeliveryRunnable(listener, finalErrMsg))
                false
            }
        } catch (e: Exception) {
            // Malformed JSON or a missing data object ends here with code -1 and a parse-failure
            // message.
            Logger2.logException(e)
            listener.onResult(-1, "数据解析失败", false)
            return false
        }

    }

    /**
     * Turns a finished HTTP call into a listener result and, if needCache is set, a cache write
     * keyed by cacheKey.
     */
    private class TopicListResponseHandler internal constructor(private val listener: ListLoadListener, private val needCache: Boolean, private val cacheKey: String) : HttpProtocol.Callback {

        override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
            var json = ""
            // The body is read only on success with a non-null response, and the response is
            // closed right after reading.
            if (errCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                json = response.asText(Charset.defaultCharset())
                response.close()
            }
            // If the call succeeded but the response was null, json stays empty, parsing fails in
            // the catch branch, and nothing is cached.
            if (errCode == HttpProtocol.ErrorCode.Succeeded) {
                // 解析完毕才刷新cache
                var parseOK = false
                if (parseTopicList(json, listener)) {
                    parseOK = true
                }
                if (parseOK && needCache) {
                    // Only text that parsed successfully is cached, so a bad reply never replaces
                    // a good cached one.
                    CacheManager.getInstance().put(cacheKey, json, 0)
                }
            } else {
                Logger2.e("UgcFriendProtocolManager", "reqUgcFriendList_err，network")
                // A network failure reports the ordinal of the HTTP error code as the result code.
                ThreadUtils.runOnUiThread(Runnable { listener.onResult(errCode.ordinal, BaseProtocol.getErrorMsg(errCode), false) })
            }
        }
    }

    /**
     * 请求话题列表
     *
     * @param orderBy 排序方式
     * @param needCache 是否需要缓存
     * @param topTopicId 需要置顶的feedId
     */
    fun requestTopicList(startText: String?, orderBy: Int, listKey: String?, extraFilter: String?, teamNextKey: String?, teamFilters: Map<String, List<String>>?, needCache: Boolean, topTopicId: String?, listener: ListLoadListener) {
        // The host comes from AppConfig2, and the environment is applied only when the request is
        // posted, not in the cache key.
        val url = "https://" + AppConfig2.host + "/go/moments/topic/list"
        val reqParamsMap = HashMap<String, Any>()
        reqParamsMap["app_id"] = 1
        reqParamsMap["client_type"] = AppContext.getClientType()

        // Optional parameters are added only when present, so leaving one out changes both the
        // request body and the cache key.
        if (listKey != null) {
            reqParamsMap.put("list_key", listKey);
        }

        if (startText != null) {
            reqParamsMap.put("start", startText)
        }

        reqParamsMap["max_support_type"] = "5"
        reqParamsMap["order_by"] = orderBy

        if (extraFilter != null) {
            reqParamsMap.put("extra_filter", extraFilter)
        }
        if (teamFilters != null && !teamFilters.isEmpty()) {
            reqParamsMap.put("team_filters", teamFilters)
        }
        // team_next_key is sent only on the first page, when startText is null or empty; later
        // pages ignore it.
        if (startText.isNullOrEmpty()) {//首次加载，需要team_next_key
            if (!teamNextKey.isNullOrEmpty()) {
                reqParamsMap.put("team_next_key", teamNextKey)
            }
        }
        if (!topTopicId.isNullOrEmpty()) {
            reqParamsMap.put("top_topic_id", topTopicId)
        }

        // The key joins an optional test_ prefix, the URL and the map's string form, so any change
        // in a parameter selects a different cache entry.
        val cacheKey = (if (AppConfig2.isTestEnv()) "test_" else "") + url + reqParamsMap
        // 优先缓存
        if (needCache) {
            // An empty cached string counts as a miss. A hit is parsed and delivered before the
            // network call, so the listener can receive two results: cached, then fresh.
            val json = CacheManager.getInstance().get(cacheKey, "") as String?
            if (json != null) {
                json.takeIf { it.isNotEmpty() }?.let { parseTopicList(it, listener) }
            }
        }

        // The request is sent whether or not the cache hit, and its reply goes through
        // TopicListResponseHandler.
        HttpProtocolUtils.postJson(AppConfig2.applyEnvironment(url), HttpHeaders.forHost(AppConfig2.host), GsonUtils.toJson(reqParamsMap), TopicListResponseHandler(listener, needCache, cacheKey))
    }

    /**
     * 点赞
     */
    fun likeTopic(postId: String, callback: BaseProtocol.ProtocolCallback<LikeResult?>? = null) {
        // The body carries the app id, client type, current user id and topic id; the callback
        // defaults to null.
        val reqParamsMap = HashMap<String, Any>()
        reqParamsMap["app_id"] = 1
        reqParamsMap["client_type"] = AppContext.getClientType()
        reqParamsMap["uuid"] = AppContext.getUserId()
        reqParamsMap["topic_id"] = postId
        ProtocolRequest().setPath("/go/moments/topic/like").setBody(GsonUtils.toJson(reqParamsMap)).send(LikeCallback(postId, callback))
    }

    /**
     * 取消点赞
     */
    fun unlikeTopic(postId: String, callback: BaseProtocol.ProtocolCallback<LikeResult?>? = null) {
        // Builds the same body as likeTopic but sends it to the cancel path.
        val reqParamsMap = HashMap<String, Any>()
        reqParamsMap["app_id"] = 1
        reqParamsMap["client_type"] = AppContext.getClientType()
        reqParamsMap["uuid"] = AppContext.getUserId()
        reqParamsMap["topic_id"] = postId
        ProtocolRequest().setPath("/go/moments/topic/cancel_like").setBody(GsonUtils.toJson(reqParamsMap)).send(CancelLikeCallback(postId, callback))
    }

    /**
     * 分享上报
     */
    fun shareTopic(postId: String) {
        // Builds the same body as likeTopic; ShareCallback only logs, so callers get no result.
        val reqParamsMap = HashMap<String, Any>()
        reqParamsMap["app_id"] = 1
        reqParamsMap["client_type"] = AppContext.getClientType()
        reqParamsMap["uuid"] = AppContext.getUserId()
        reqParamsMap["topic_id"] = postId
        ProtocolRequest().setPath("/go/moments/topic/share").setBody(GsonUtils.toJson(reqParamsMap)).send(ShareCallback(postId))
    }
}
