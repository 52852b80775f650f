/*
 * Answers five named audio actions by calling the shared player in AudioServerManager and wrapping
 * the outcome in an ActionResponse. Every handled branch returns state SUCCESS and reports its
 * outcome through the numeric code: 0 on success, 1 when the player call fails or nothing is
 * playing, 2 for a missing url or a failure while building status data. The status query reads the
 * url, state and message last posted by AudioServerManager, while the speech query reads the
 * playing flag live from the player. Any other action falls through to the base dispatcher.
 */
package com.tencent.mlol.audio

import com.tencent.base.apicenter.handler.DefaultActionHandler
import com.tencent.base.apicenter.api.ActionInfo
import com.tencent.base.apicenter.api.ActionResponse
import com.tencent.base.apicenter.api.ActionState
import com.tencent.base.apicenter.util.ParamReader
import com.tencent.common.log.Logger

/**
 * These names are the actions this handler is registered for, and each one must match a branch in
 * dispatch or it ends up in the base class.
 */
@ActionInfo(values = arrayOf("playAudio",
    "pauseAudio",
    "stopAudio",
    "onQueryAudioStatus",
    "onPlayStatusSpeech"))
class AudioActionHandler : DefaultActionHandler() {
    override fun <Data> dispatch(action: String, param: Map<String, Any?>?): ActionResponse<Data> {
        when (action) {
            "playAudio" -> {
                // The default "" means a missing url key reaches the empty check below and gives
                // code 2 without touching the player.
                val audioUrl = ParamReader.getParam(param, "url", "")
                if (audioUrl.isNullOrEmpty()) {
                    return ActionResponse(ActionState.SUCCESS, 2, null, null)
                }
                // play() stops any current track first, so this result only says whether a new
                // MediaPlayer could be set up, not whether audio started; later progress arrives
                // as state events.
                val result = AudioServerManager.player.play(audioUrl)
                return if (result)
                    ActionResponse(ActionState.SUCCESS, 0, null, null)
                else
                    ActionResponse(ActionState.SUCCESS, 1, null, null)
            }
            "pauseAudio" -> {
                if (AudioServerManager.player.isPlaying()) {
                    AudioServerManager.player.pause()
                    return ActionResponse(ActionState.SUCCESS, 0, null, null)
                }
                // When nothing is playing, the player is still stopped and released, so a second
                // pause on an already paused track releases it and returns code 1.
                AudioServerManager.player.stop()
                return ActionResponse(ActionState.SUCCESS, 1, null, "没有正在播放的音频")
            }
            "stopAudio" -> {
                if (AudioServerManager.player.isPlaying()) {
                    // Code 1 here means stop() threw while stopping or releasing.
                    val result = AudioServerManager.player.stop()
                    return if (result)
                        ActionResponse(ActionState.SUCCESS, 0, null, null)
                    else
                        ActionResponse(ActionState.SUCCESS, 1, null, null)
                }
                // This is the same cleanup as in pauseAudio: a paused or still preparing player is
                // released and code 1 is reported.
                AudioServerManager.player.stop()
                return ActionResponse(ActionState.SUCCESS, 1, null, "没有正在播放的音频")
            }
            "onQueryAudioStatus" -> {
                try {
                    val data = LinkedHashMap<String, Any?>()
                    data["state"] = AudioServerManager.state
                    data["url"] = AudioServerManager.url
                    data["msg"] = AudioServerManager.msg
                    // The unchecked cast hands the map back as whatever Data type the caller asked
                    // for; state stays "" until the first event is posted.
                    return ActionResponse(ActionState.SUCCESS, 0, data as Data, null)
                } catch (e: Exception) {
                    Logger.error(e)
                    return ActionResponse(ActionState.SUCCESS, 2, null, null)
                }
            }
            "onPlayStatusSpeech" -> {
                try {
                    val data = LinkedHashMap<String, Any?>()
                    // isPlaying is false both while preparing and after a pause, so this flag
                    // alone cannot tell those apart, but the state from onQueryAudioStatus can.
                    data["isPlaying"] = AudioServerManager.player.isPlaying()
                    data["url"] = AudioServerManager.url
                    return ActionResponse(ActionState.SUCCESS, 0, data as Data, null)
                } catch (e: Exception) {
                    Logger.error(e)
                    return ActionResponse(ActionState.SUCCESS, 2, null, null)
                }
            }
        }
        return super.dispatch(action, param)
    }

    companion object
}
