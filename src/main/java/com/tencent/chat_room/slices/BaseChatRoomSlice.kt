/*
 * Base class for chat room slices. It logs each lifecycle and tab callback under the tag
 * "ChatRoom" plus the subclass's simple name. It registers the slice with EventCenter in onCreate
 * and unregisters it in onDestroy. It also holds room info and two view models that outside code
 * assigns. Subclasses that override onCreate call super so that registration takes place.
 */
package com.tencent.chat_room.slices

import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.activity.FullScreenViewModel
import com.tencent.chat_room.activity.RoomInfo
import com.tencent.common.log.Logger2
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

abstract class BaseChatRoomSlice : BaseSlice() {

    /**
     * These stay null until assigned from outside, so subclasses reach them only through safe
     * calls.
     */
    var roomInfo: RoomInfo? = null
    var promoteModel: ChatRoomViewModel? = null
    var stateModel: FullScreenViewModel? = null

    open fun isLandscapeAllowed() = false

    override fun onCreate() {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onCreate")
        // A failed registration is logged and swallowed, so the subclass's onCreate still runs.
        try {
            EventCenter.getInstance().register(this)
        } catch (e: Exception) {
            Logger2.log("ChatRoom${javaClass.simpleName}", "register event error", e)
        }
    }

    override fun onResume() {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onResume")
    }

    open fun onRotationChanged(isLandScape: Boolean) {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onRotationChanged")
    }

    override fun onPause() {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onPause")
    }

    override fun onDestroy() {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onDestroy")
        // Unlike registration, unregistering is not wrapped in a try.
        EventCenter.getInstance().unregister(this)
    }

    open fun onTabCreated(tabInfo: ModeTabInfo, position: Int, fragment: Fragment) {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onTabCreated,position=$position")
    }

    open fun onTabSelected(position: Int, tabSchemeUrl: String) {
        Logger2.log("ChatRoom${javaClass.simpleName}", "onTabSelected,position=$position")
    }

    open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        Logger2.log(
                "ChatRoom${javaClass.simpleName}",
                "onPictureInPictureModeChanged,isInPictureInPictureMode=$isInPictureInPictureMode"
        )
    }

    /**
     * Reads the current configuration on every call rather than caching it.
     */
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Resolved on every access, and null whenever the slice's context is not a ChatRoomActivity.
     */
    val chatActivity: ChatRoomActivity?
        get() = getContext() as? ChatRoomActivity

}
