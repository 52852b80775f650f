/*
 * Holds the friend conversation list and the header entries for one page. refreshHead shows the
 * cached header config first, then requests fresh config and caches it and rebuilds the header on
 * success. refreshConversations takes conversations from the conversation manager in one of two
 * styles, drops hidden ones, sorts them and copies them into visibleItems before posting a load
 * state. The view model registers as a listener in init and re-runs refreshConversations with the
 * last stored arguments on every change, then unregisters in onCleared.
 */
package com.tencent.mlol.chat.impl.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.chat.conversation.ConversationManager
import com.tencent.chat.protocol.ChatMainHeadConfigProtocol
import com.tencent.chat.protocol.ChatMainHeadConfigRsp
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.mvvm.ViewModelAnnotation
import com.tencent.container.mvvm.ViewModelScope
import com.tencent.container.protocol.BaseProtocol
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil2
import com.tencent.entity.ConversationTypes
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lol.redpoints.manager.RedPointManager
import java.util.Date

@ViewModelAnnotation(scope = ViewModelScope.Page)
class FriendConversationViewModel : ViewModel(), ConversationManager.ConversationListener {
    private val chatManager: ChatSessionManager = ChatSessionManager.getInstance()
    // 加载状态
    val stateLiveData = MutableLiveData(0)
    // 数据
    val conversations = mutableListOf<Conversation>()
    // 数据
    val visibleItems: MutableList<Any> = mutableListOf()
    // 数据
    var headItems: List<ConversationHeaderView.HeaderData>? = null
    val headStateLiveData = MutableLiveData(0)
    /**
     * The listener is registered at construction, so a change callback that arrives before the
     * first refreshConversations call uses the defaults: empty sessionState and gameId, and
     * sessionOnly false.
     */
    init {
        chatManager.conversationManager.addListener(this)
    }
    fun refreshHead() {
        // This is the JSON of the last successful response. The empty default means nothing is
        // cached, and the method goes straight to the request.
        val cacheRaw:String = CacheManager.getInstance().get("FriendConversationViewModel_head_rsp","")
        if(cacheRaw.isNotEmpty()){
            val cacheBean = GsonUtils.fromJson(cacheRaw, ChatMainHeadConfigRsp::class.java)
            headItems = buildHeadItems(cacheBean)
            // Posting the cached result lets the header show before the request returns, so the
            // header state can be posted twice, once from cache and once from the network.
            headStateLiveData.postValue(101)
        }
        val protocol = ChatMainHeadConfigProtocol()
        protocol.post(object : BaseProtocol.ProtocolCallback<ChatMainHeadConfigRsp> {
            override fun onSuccess(
                result: ChatMainHeadConfigRsp?,
                isCache: Boolean
            ) {
                if (result == null) {
                    Logger2.e(TAG, "refreshHead onSuccess but result is Null")
                    headStateLiveData.postValue(102)
                    return
                }
                // The response is stored under the same key read above, so the next refreshHead
                // can show it at once.
                CacheManager.getInstance().put("FriendConversationViewModel_head_rsp", GsonUtils.toJson(result))
                headItems = buildHeadItems(result)
                headStateLiveData.postValue(101)
            }
            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.e(TAG, "refreshHead onFail: [" + errCode + "," + errMsg + "]")
                headStateLiveData.postValue(102)
            }
        })

        // The MessageTotal red point is made visible on every header refresh, whatever the request
        // outcome. Nothing happens if that red point does not exist.
        val msgTotal = RedPointManager.getInstance().getRedPoint("MessageTotal")
        if(msgTotal != null){
            msgTotal.setVisible(true)
        }
    }
    /**
     * These hold the last arguments of refreshConversations, so onConversationsChanged can repeat
     * the same query.
     */
    private var sessionState:String = ""
    private var gameId = ""
    private var sessionOnly = false
    // 刷新会话列表
    fun refreshConversations(
        sessionState:String,
        gameId: String,
        sessionOnly: Boolean
    ) {
        Logger2.i(TAG, "refresh: session state:$sessionState")
        // Both lists are rebuilt from scratch on each call.
        conversations.clear()
        visibleItems.clear()
        this.sessionState = sessionState
        this.gameId = gameId
        this.sessionOnly = sessionOnly

        val manager = chatManager.conversationManager
        val conversationSnapshotList =
        if(AppConfig2.isNewConversationStyle()){
            if(!sessionOnly){
                manager.allConversations.filter { ConversationTypes.isFriendConversation(it) }
            }else{
                manager.getConversationsBySessionState(sessionState, gameId)
            }
        }else{
            loadConversations(
                sessionOnly,
                gameId
            )
        }
        val finalConversationSnapshotList = conversationSnapshotList
            .filter{
                // Conversations with the hidden flag are dropped in both styles.
                !ConversationFlagUtil2.isHidden(it.flag)
            }
        conversations.addAll(finalConversationSnapshotList)
        Logger2.i(TAG, "refresh: conversation:" + finalConversationSnapshotList.size)
        if(AppConfig2.isNewConversationStyle()){
            // 排序权重，越小越靠前
            conversations.forEach {
                if(ConversationFlagUtil2.isMarked(it.flag)){
                    it.order_weight = 0
                }else if(ConversationTypes.isNoticeConversation(it)){
                    it.order_weight = 1
                }else{
                    it.order_weight = 2
                }
            }
            // Within one weight, newer time comes first, then session_name in descending order. A
            // null time or null name sorts last.
            conversations.sortWith(
                compareBy<Conversation> { it.order_weight }
                    .thenBy(nullsLast(reverseOrder<Date>())) { it.time }
                    .thenBy(nullsLast(reverseOrder<String>())) { it.session_name }
            )
        }else{
            // In the old style, marked conversations come first, then newer time first.
            conversations.sortWith(SessionTimeComparator())
        }

        visibleItems.addAll(conversations)
        // visibleItems mirrors conversations, so STATE_EMPTY is posted only when no conversation
        // survived the filters. Otherwise 0 is posted.
        if (visibleItems.isEmpty()) {
            stateLiveData.postValue(STATE_EMPTY)
        } else {
            stateLiveData.postValue(0)
        }
    }

    class SessionTimeComparator : Comparator<Conversation> {
        override fun compare(a: Conversation?, b: Conversation?): Int {
            // A null a returns -1 even when b is also null.
            if (a == null) return -1
            if (b == null) return 1
            if (ConversationFlagUtil2.isMarked(a.flag) && !ConversationFlagUtil2.isMarked(
                    b.flag
                )) return -1
            if (!ConversationFlagUtil2.isMarked(a.flag) && ConversationFlagUtil2.isMarked(b.flag)) return 1
            // A missing time counts as 0, so such conversations sort after all timed ones in the
            // same mark group. For example, a at 2000 and b at 1000 returns -1, putting a first.
            val timeB = b.time?.time ?: 0L
            val timeA = a.time?.time ?: 0L
            return when {
                timeB < timeA -> -1
                timeB == timeA -> 0
                else -> 1
            }
        }
    }
    /**
     * Returns null when functionList is null. Null entries are dropped, and missing strings become
     * empty. Every item gets the same default drawable and redDotTimes 0.
     */
    private fun buildHeadItems(rsp: ChatMainHeadConfigRsp): List<ConversationHeaderView.HeaderData>? {
        val fs = rsp.functionList ?: return null
        return fs.filterNotNull().map {
            ConversationHeaderView.HeaderData(
                text = it.title ?: "",
                resId = R.drawable.default_l_light,
                schemeUrl = it.schemeUrl ?: "",
                redDotKey = it.redDotKey ?: "",
                redDotTimes = 0,
                iconUrl = it.imageUrl ?: "",
                iconUrlDark = it.imageDarkUrl ?: ""
            )
        }
    }

    // 本地加载各类会话并按状态过滤
    private fun loadConversations(sessionOnly: Boolean, gameId: String): List<Conversation> {
        // This reads the stored sessionState field rather than a parameter, so
        // refreshConversations sets that field before calling here. Only the non-session branch
        // applies the isValidState filter. It concatenates game box, active and state-matched
        // lists in that order.
        val manager = chatManager.conversationManager
        return if (sessionOnly) {
            manager.getConversationsBySessionState(sessionState, gameId)
        } else {
            val systemList = manager.gameBoxConversations
            val strangerList = manager.activeConversations
            val normalList = manager.getConversationsBySessionState(sessionState, gameId)
            val listAll = systemList + strangerList + normalList
            val listValid = listAll.filter {
                ConversationFlagUtil2.isValidState(it.state)
            }
            listValid
        }
    }

    override fun onConversationsChanged() {
        // The query is repeated with the last stored arguments, and the lists and state are
        // refreshed through postValue.
        refreshConversations(sessionState, gameId, sessionOnly)
    }

    override fun onCleared() {
        super.onCleared()
        // This matches the addListener call in init, so the manager stops calling back a cleared
        // view model.
        chatManager.conversationManager.removeListener(this)
    }
    companion object {
        private const val TAG = "FriendConversationViewModel"
        /**
         * The other load state posted is 0, meaning the list has items.
         */
        const val STATE_EMPTY = 2
    }
}
