/*
 * Builds the chat-room page from slices that share state through two view models:
 * ChatRoomViewModel holds the room and its loaded data, FullScreenViewModel the screen state.
 * onCreate wires every slice before asking for data, and the page then passes rotation,
 * picture-in-picture changes and the back key to the slices in list order.
 */
package com.tencent.chat_room.activity

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import com.tencent.chat_room.R
import com.tencent.chat_room.slices.BannerSlice
import com.tencent.chat_room.slices.BarrageSlice
import com.tencent.chat_room.slices.CommentSlice
import com.tencent.chat_room.slices.MilestoneSlice
import com.tencent.chat_room.slices.BaseChatRoomSlice
import com.tencent.chat_room.slices.ChatRoomDarkModeSlice
import com.tencent.chat_room.slices.FragmentHolder
import com.tencent.chat_room.slices.LockSlice
import com.tencent.chat_room.slices.MatchScoreSlice
import com.tencent.chat_room.slices.MsgIconSlice
import com.tencent.chat_room.slices.OrientationSlice
import com.tencent.chat_room.slices.PictureInPictureSlice
import com.tencent.chat_room.slices.PromoteDelegate
import com.tencent.chat_room.slices.RateBarrageLandscapeSlice
import com.tencent.chat_room.slices.RateBarrageSlice
import com.tencent.chat_room.slices.RealTimeDataSlice
import com.tencent.chat_room.slices.RoomStaySlice
import com.tencent.chat_room.slices.RoomStateSlice
import com.tencent.chat_room.slices.ShareSlice
import com.tencent.chat_room.slices.SurpriseSlice
import com.tencent.chat_room.slices.TabSlice
import com.tencent.chat_room.slices.TaskEntrySlice
import com.tencent.chat_room.slices.VideoControllerSlice
import com.tencent.chat_room.slices.VideoHolderSlice
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.page.slice.base.BaseSlice

/**
 * The live chat-room page. Its parts are slices: each gets the room (from the page's parameters:
 * room_id, vid, from_source, title, cover_url, main_id, sub_id, live_id, chat_id), the room data
 * model and the screen state, and is told when the screen turns.
 */
class ChatRoomActivity : LolActivity() {

    /** Whether the chat input (keyboard) is showing. */
    val keyboardVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * First used in onCreate's slice loop, so every slice gets the same instance that rotation
     * later updates.
     */
    val stateViewModel: FullScreenViewModel by lazy { getViewModel(FullScreenViewModel::class.java) }

    /**
     * Order matters: slices are added, told of rotation and picture-in-picture, and asked about
     * the back key in this order.
     */
    val roomSlices: List<BaseChatRoomSlice> = listOf(
        RoomStateSlice(),
        TabSlice(),
        FragmentHolder(),
        VideoHolderSlice(),
        VideoControllerSlice(),
        PictureInPictureSlice(),
        MsgIconSlice(),
        SurpriseSlice(),
        TaskEntrySlice(),
        RoomStaySlice(),
        MilestoneSlice(),
        BarrageSlice(),
        CommentSlice(),
        RateBarrageSlice(),
        ChatRoomDarkModeSlice(),
        LockSlice(),
        BannerSlice(),
        MatchScoreSlice(),
        OrientationSlice(),
        RealTimeDataSlice(),
        ShareSlice(),
        RateBarrageLandscapeSlice(),
        PromoteDelegate()
    )

    override fun getLayoutId(): Int = R.layout.activity_chat_room

    override fun isTitleBarVisible(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Each parameter falls back to "", so an absent one gives an empty string in the room,
        // never null.
        val room = RoomInfo(
            getParam("room_id", ""), getParam("vid", ""), getParam("from_source", ""),
            getParam("title", ""), getParam("cover_url", ""), getParam("main_id", ""),
            getParam("sub_id", ""), getParam("live_id", ""), getParam("chat_id", "")
        )
        val model = getViewModel(ChatRoomViewModel::class.java)
        // The room must be set before reload, which reads its roomId and vid for the request.
        model.room = room
        // Each slice gets its room and both models before addSlice, so they are in place when the
        // slice is added.
        roomSlices.forEach {
            it.roomInfo = room
            it.promoteModel = model
            it.stateModel = stateViewModel
            addSlice(it)
        }
        // Data is asked for only after all slices are added; the answer arrives on the model's
        // chatRoomEvent.
        model.reload()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, portrait or undefined, counts as leaving full
        // screen.
        val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        roomSlices.forEach { it.onRotationChanged(landscape) }
        // Slices hear of the turn before isFullScreen changes, so observers of the model see the
        // new value after the slices' own handling.
        stateViewModel.isFullScreen.value = landscape
    }

    /** A slice that consumes back (the video leaving full screen) keeps the page open. */
    override fun onBackPressed() {
        // any stops at the first slice that answers true, and super is then skipped, so the page
        // stays open.
        if (roomSlices.any { it.isLandscapeAllowed() }) return
        super.onBackPressed()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        roomSlices.forEach { it.onPictureInPictureModeChanged(isInPictureInPictureMode) }
    }

    /**
     * A ContextWrapper around the page is not the page itself, so it also gives null.
     */
    companion object {
        /** The slice of that class on the chat-room page the context is, or null elsewhere. */
        @JvmStatic
        fun <T : BaseSlice> getSlice(context: Context?, cls: Class<T>): T? = (context as? ChatRoomActivity)?.getSlice(cls)
    }
}
