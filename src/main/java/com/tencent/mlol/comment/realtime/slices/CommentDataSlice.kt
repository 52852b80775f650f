/*
 * Holds the comment list's key state as LiveData: target id, list key and filter configuration.
 * Other slices observe it individually or through combinedState. onCreate resolves the ids from
 * ICommentUiService's list param and page params. It then sets targetIdLive and listKeyLive and
 * requests the filter config, whose result or fallback is posted to filterLive. Until onCreate
 * runs, the key getters return "" and the LiveData hold no value.
 */
package com.tencent.mlol.comment.realtime.slices

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.common.log.Logger2
import com.tencent.container.page.PageParamsHelper
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ConfigRequest
import com.tencent.kit.dsl.combineLatest
import com.tencent.kit.dsl.isNullOrPlaceholder
import com.tencent.mlol.comment.CommentListParam
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.wegamex.service.ServiceLocator

class CommentDataSlice(isRealTime : Boolean) : BaseSlice() {
    companion object {
        fun getCurFilterKey(fragment: Fragment): String {
            // Prefers "curFilterKey", then "listKey"; both missing gives "".
            return PageParamsHelper.getParam(fragment,"curFilterKey","").ifEmpty {
                PageParamsHelper.getParam(fragment,"listKey","")
            }
        }

        /**
         * 优先取评论列表参数中的 targetId，为空时从页参里取
         */
        fun getTargetIdFromFragment(container: Fragment): String {
            // The list param's targetId wins; the "target_id" page param is used only when that is
            // empty.
            return ServiceLocator.getService(ICommentUiService::class.java).generateCommentListParam(container).targetId.ifEmpty {
                PageParamsHelper.getParam(container,"target_id","")
            }
        }
    }

    private val targetIdLive = MutableLiveData<String>()
    private val listKeyLive = MutableLiveData<String>()
    private val filterLive = MutableLiveData<CommentListFilter>()
    private var commentListParam: CommentListParam? = null
    private var realTime : Boolean = false

    init {
        realTime = isRealTime
    }

    override fun onCreate() {
        super.onCreate()
        commentListParam = ServiceLocator.getService(ICommentUiService::class.java).generateCommentListParam(fragment)
        val targetId = getTargetIdFromFragment(fragment)
        val filterKey = getCurFilterKey(fragment)
        // Only in real-time mode with the "super_topic_comment_filter" config is hideTopic forced
        // to "1", which is what getSortKey then returns.
        if(realTime){
            if(commentListParam?.configKey == "super_topic_comment_filter")
                commentListParam?.hideTopic = "1"
        }
        // The keys are set before the filter is requested, so observers get ids first and the
        // filter later, asynchronously.
        postKeys(targetId, filterKey)
    }

    /**
     * 设置前先判断key是否有效，空key时继续使用老的key
     */
    fun setListKey(listKey: String) {
        // An empty key keeps the current one.
        if (listKey.isEmpty()) return

        // A key flagged by isNullOrPlaceholder clears the list key to "" instead of being stored.
        if (listKey.isNullOrPlaceholder()) {
            listKeyLive.value = ""
            return
        }

        // An identical key is skipped so observers get no repeated emission.
        if (listKeyLive.value == listKey) {
            return
        }

        listKeyLive.value = listKey
    }

    fun getTargetId(): LiveData<String> {
        return targetIdLive
    }

    //获取当前的listkey
    val listKey: String
        get() {
            return listKeyLive.value ?: ""
        }

    fun getListKeyLiveData(): LiveData<String> {
        return listKeyLive
    }

    fun getFilterLiveData(): LiveData<CommentListFilter> {
        return filterLive
    }

    fun getFilterKey(): String {
        return commentListParam?.configKey ?:""
    }

    fun getTopicKey(): String {
        return commentListParam?.headerKey?: ""
    }

    fun getSourceKey(): String {
        return commentListParam?.protocolType ?:""
    }

    fun getSortKey(): String {
        // The sort key comes from hideTopic, so the real-time override in onCreate makes it "1".
        return commentListParam?.hideTopic ?:""
    }

    val combinedState : LiveData<RefreshParams>
        get() {
            // Each access builds a new combined chain, so every caller observes its own
            // RefreshParams LiveData.
            return targetIdLive.combineLatest(listKeyLive,TargetAndListKeyCombiner)
                    .combineLatest(filterLive,FilterCombiner)

        }

    /********* privates *********/
    private fun postKeys(targetId: String, listKey: String) {
        // setValue must run on the main thread, which holds for onCreate.
        targetIdLive.value = targetId
        listKeyLive.value = listKey
        fetchFilter()
    }

    private fun fetchFilter() {
        // The config key is the list param's configKey, or "" when it is missing.
        val request = ConfigRequest<CommentListFilter>(
                getFilterKey(), CommentListFilter::class.java)
        request.post(context, object : BaseProtocol.ProtocolCallback<CommentListFilter> {
            override fun onSuccess(rsp: CommentListFilter?, fromCache: Boolean) {
                onFilterLoaded(rsp, fromCache)
            }

            fun onFilterLoaded(rsp: CommentListFilter?, fromCache: Boolean) {
                // A null response posts an empty CommentListFilter so that filterLive always gets
                // a value; postValue lets the callback run on any thread.
                rsp?.run {
                    filterLive.postValue(rsp)
                } ?: filterLive.postValue(CommentListFilter())
            }

            override fun onFail(err: Int, msg: String?) {
                Logger2.e("DataSlice", "requestConfig fail, errCode: $err, errMsg: $msg")
                // Failure also posts an empty filter, so combinedState still gets a filter after a
                // failed request.
                filterLive.postValue(CommentListFilter())
            }
        })
    }
}
