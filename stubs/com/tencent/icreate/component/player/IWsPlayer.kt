package com.tencent.icreate.component.player

import android.content.Context
import android.view.Surface

/**
 * Stand-in for the creation SDK's native video player: the player interface its pages call, with
 * the listener registries they register on. Only the members the pages use.
 */
interface IWsPlayer {
    val isPlaying: Boolean
    val durationUs: Long
    val playerEventRegistry: PlayerEventRegistry?

    fun setDataSource(context: Context, videoInfo: WsVideoInfo)
    fun setSurface(surface: Surface?)
    fun setScheduleTimeUs(timeUs: Long)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun seekTo(positionUs: Int)
    fun seekTo(positionUs: Long, accurate: Boolean = false)
    fun release()

    interface OnPreparedListener {
        fun onPrepared(mp: IWsPlayer)
    }

    interface OnCompletionListener {
        fun onCompletion(mp: IWsPlayer)
    }

    interface OnStateChangeListener {
        fun onStateChange(preState: Int, curState: Int)
    }

    interface OnPlayProgressListener {
        fun onProgressChange(curPositionUs: Long, durationUs: Long)
    }

    interface OnFirstFrameRenderStartListener {
        fun onFirstFrameRenderStart(mp: IWsPlayer)
    }

    class Registry<L> {
        val listeners = ArrayList<L>()

        fun register(listener: L) {
            listeners.add(listener)
        }
    }

    class PlayerEventRegistry {
        val preparedRegistry = Registry<OnPreparedListener>()
        val completionRegistry = Registry<OnCompletionListener>()
        val stateChangeRegistry = Registry<OnStateChangeListener>()
        val playProgressRegistry = Registry<OnPlayProgressListener>()
        val firstFrameRenderStartRegistry = Registry<OnFirstFrameRenderStartListener>()
    }
}
