package com.tencent.mlol.community.api

import androidx.fragment.app.Fragment

/** The community module's service, found through ServiceLocator. */
interface ICommunityService {
    /** Whether the user may do the action now. */
    fun checkAction(action: UGCAction): Boolean

    /** The list key of the moments (circle) list of the game. */
    fun getMomentsListKey(gameId: String?): String?

    /** The post "+" entry (opened from "from") for the circle list of listKey. */
    fun createPostAddEntryExFragment(from: String, listKey: String): Fragment

    /** Loads what the publish screen needs before it opens. */
    fun getPrePublishInfo()
}
