/*
 * Holds the single shared AudioPlayer and turns its callbacks into state events on the event
 * center. Every callback goes through postState, which records the last url, state and message in
 * read-only properties and posts them as onAudioPlayerStateChanged. Ended and failed events run on
 * the thread manager's executor, while loading, stop and ready are posted on the calling thread.
 */
package com.tencent.mlol.audio

import com.tencent.common.log.Logger
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.thread.ThreadManager

object AudioServerManager {
    val player = AudioPlayer()
    /**
     * State stays "" until the first event; after that it holds one of loading, ready, playing,
     * ended, failed or stop.
     */
    var state = ""
        private set
    var url: String? = ""
        private set
    var msg: String? = ""
        private set

    init {
        player.endedCallback = {
            ThreadManager.getInstance().executor.execute {
                postState(player.url, "ended")
            }
        }
        player.errorCallback = { msg: String ->
            ThreadManager.getInstance().executor.execute {
                postState(player.url, "failed", msg)
            }
        }
        // false, which marks the end of loading, posts nothing.
        player.preparedCallback = { isPrepared: Boolean ->
            if (isPrepared) {
                postState(player.url, "loading")
            }
        }
        player.stopCallback = {
            postState(player.url, "stop")
        }
        player.readyCallback = {
            postState(player.url, "ready")
            ThreadManager.getInstance().executor.executeDelayed({
                if (player.isPlaying()) postState(player.url, "playing")
            }, 500)
        }
    }
    private fun postState(url: String?, state: String, msg: String? = null) {
        this.url = url
        this.state = state
        // msg defaults to null, so each event without a message clears the stored one.
        this.msg = msg
        val param = LinkedHashMap<String, Any?>()
        param["url"] = url
        param["state"] = state
        // Only a non-empty message is added to the event map.
        if (!msg.isNullOrEmpty()) {
            param["msg"] = msg
        }
        Logger.debug("AudioServerManager", "postState url:" + url + ", state:" + state)
        EventCenter.getInstance().post("onAudioPlayerStateChanged", param)
    }
}
