package com.tencent.qt.qtl.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent

/**
 * The current user's relation to one target user (a page's owner). Follow changes posted as
 * FollowStateEvent lists update the relation while auto query is on.
 */
class FollowManager : ViewModel() {

    /** Whether the current user follows the target, and gets its online reminders. */
    class FollowRelation(val following: Boolean, internal val subscribed: Boolean) {
        fun isSubscribed(): Boolean = subscribed
    }

    private val relation = MutableLiveData<FollowRelation>()
    private var targetUuid: String? = null
    private var autoQuery = false

    init {
        EventCenter.getInstance().register(this)
    }

    fun getRelation(): LiveData<FollowRelation> = relation

    fun setTarget(uuid: String?, others: List<String>) {
        if (uuid != targetUuid) {
            relation.value = null
        }
        targetUuid = uuid
    }

    /** The post's author changed: the relation now belongs to uuid. */
    fun updateFollow(uuid: String?, others: List<String>) {
        setTarget(uuid, others)
    }

    fun setAutoQuery(auto: Boolean) {
        autoQuery = auto
    }

    fun setFollowing(following: Boolean) {
        relation.value = FollowRelation(following, relation.value?.subscribed ?: false)
    }

    fun setSubscribed(subscribed: Boolean) {
        relation.value = FollowRelation(relation.value?.following ?: false, subscribed)
    }

    @TopicSubscribe(topic = FollowStateEvent.BATCH_TOPIC)
    fun onBatchFollowUpdateEvent(events: List<FollowStateEvent?>?) {
        if (!autoQuery) return
        val event = events?.lastOrNull { it != null && !it.isIgnored && it.uuid == targetUuid } ?: return
        setFollowing(event.isFollowed)
    }

    override fun onCleared() {
        EventCenter.getInstance().unregister(this)
    }
}
