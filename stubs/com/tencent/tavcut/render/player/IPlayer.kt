package com.tencent.tavcut.render.player

/**
 * Stand-in for the TavCut engine's preview player (native render). Nothing renders here: the player only keeps its
 * play state and position; its source never gets ready.
 */
interface IPlayer {
    enum class PlayerStatus { IDLE, PLAYING, PAUSED }

    interface PlayerListener {
        fun onStatusChanged(status: PlayerStatus?, iPlayer: IPlayer)
        fun onPlayerSourceReady(iPlayer: IPlayer)
        fun onPositionChanged(currentDurationUs: Long, playerDurationUs: Long)
    }

    fun addPlayerListener(listener: PlayerListener)
    fun play()
    fun pause()
    fun seek(positionUs: Long)
    fun isPlaying(): Boolean
    fun setAutoPlay(autoPlay: Boolean)
    fun setLoopPlay(loopPlay: Boolean)
    fun setEnableRenderSizeOptimize(enable: Boolean)
}
