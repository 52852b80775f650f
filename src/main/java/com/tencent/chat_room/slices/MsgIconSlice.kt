/*
 * Fetches message icon data and passes the first icon to the chat fragment and the video
 * controller. A fetch runs in onCreate and on each "refreshOwnTitle" topic. A successful fetch
 * stores the result both in msgIconWrapper and in the shared MsgIconCache, and both success and
 * failure then call refreshIcons. refreshIcons looks up the FragmentHolder and
 * VideoControllerSlice slices each time and skips any that are missing.
 */
package com.tencent.chat_room.slices

import com.tencent.chat_room.proto.MsgIconRequest
import com.tencent.chat_room.proto.MsgIconWrapperBean
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.TopicSubscribe

class MsgIconSlice : BaseChatRoomSlice() {

    var msgIconWrapper: MsgIconWrapperBean? = null


    override fun onCreate() {
        super.onCreate()
        fetchMsgIcons()
    }

    @TopicSubscribe(topic = "refreshOwnTitle")
    fun refreshOwnTitle() {
        fetchMsgIcons()
    }

    private fun fetchMsgIcons() {
        MsgIconRequest().post(object : BaseProtocol.ProtocolCallback<MsgIconWrapperBean> {
            // The cache flag is ignored, and a null bean overwrites earlier data with null.
            override fun onSuccess(msgIconWrapperBean: MsgIconWrapperBean?, cache: Boolean) {
                msgIconWrapper = msgIconWrapperBean
                MsgIconCache.cachedWrapper = msgIconWrapperBean
                refreshIcons()
            }

            // Failure keeps the previous msgIconWrapper, so refreshIcons reapplies the last stored
            // data.
            override fun onFail(code: Int, errMsg: String) {
                refreshIcons()
            }
        })
    }

    fun refreshIcons() {
        val slice = getSlice(FragmentHolder::class.java)
        val fragment = slice?.fragment
        val videoSlice = getSlice(VideoControllerSlice::class.java)
        val videoController = videoSlice?.getVideoController()
        // If msgIconWrapper is null nothing is called at all. An empty list makes firstOrNull
        // return null, which takes the clearing branch: the fragment gets (false, null) and the
        // controller gets (null, null).
        msgIconWrapper?.apply wrapper@{
            val msgIconBean = list.firstOrNull()
            msgIconBean?.apply {
                if (fragment != null) {
                    fragment.onMsgIconsChanged(AppConfig2.isMsgIconsEnabled(), this)
                }
                if (videoController != null) {
                    // The controller receives the wrapper's url_pre together with the first icon
                    // bean.
                    videoController.updateMsgIcons(this@wrapper.url_pre, this)
                }
            } ?: run {
                if (fragment != null) {
                    fragment.onMsgIconsChanged(false, null)
                }
                if (videoController != null) {
                    videoController.updateMsgIcons(null, null)
                }
            }
        }
    }

    object MsgIconCache {
        @JvmStatic
        var cachedWrapper: MsgIconWrapperBean? = null
    }
}
