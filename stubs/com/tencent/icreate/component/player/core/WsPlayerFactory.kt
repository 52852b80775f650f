package com.tencent.icreate.component.player.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.tencent.icreate.component.player.IWsPlayer
import com.tencent.icreate.component.player.WsVideoInfo

/**
 * Stand-in for the creation SDK's native player factory. The player it makes decodes nothing: it
 * keeps the source, reports prepared after prepareAsync returns (posted, as the native player does) and the play state on start (5), pause (4)
 * and stop (6); position and duration stay 0.
 */
object WsPlayerFactory {
    @JvmStatic
    fun createPlayer(context: Context): IWsPlayer = StandInPlayer()

    private class StandInPlayer : IWsPlayer {
        private var state = 0
        private var source: WsVideoInfo? = null
        override val isPlaying get() = state == 5
        override val durationUs = 0L
        override val playerEventRegistry = IWsPlayer.PlayerEventRegistry()

        override fun setDataSource(context: Context, videoInfo: WsVideoInfo) {
            source = videoInfo
        }

        override fun setSurface(surface: Surface?) {}
        override fun setScheduleTimeUs(timeUs: Long) {}

        override fun prepareAsync() {
            Handler(Looper.getMainLooper()).post {
                if (source != null) playerEventRegistry.preparedRegistry.listeners.toList().forEach { it.onPrepared(this) }
            }
        }

        override fun start() = setState(5)
        override fun pause() = setState(4)
        override fun stop() = setState(6)

        override fun reset() {
            source = null
        }

        override fun seekTo(positionUs: Int) {}
        override fun seekTo(positionUs: Long, accurate: Boolean) {}

        override fun release() {
            source = null
        }

        private fun setState(newState: Int) {
            val pre = state
            state = newState
            playerEventRegistry.stateChangeRegistry.listeners.toList().forEach { it.onStateChange(pre, newState) }
        }
    }
}
