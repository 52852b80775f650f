/*
 * Wraps one IWsPlayer that plays a preview video on a loop. initMediaPlayer must run first: it
 * creates the player, sets its progress schedule and registers the event listeners. After that,
 * each resetAndStart call loads a URL and prepares it asynchronously. When preparation ends, the
 * player starts itself and tells the outside OnPlayerStatusListener through onCompletion. On
 * completion it rewinds to zero and starts again, unless the last state it was told of is 6. State
 * and progress events are also passed on to that listener. progressToDuration and
 * durationToProgress convert between a 0–1000 progress bar and player microseconds.
 */
package com.tencent.picture.lib.preview

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import com.tencent.icreate.component.player.IWsPlayer
import com.tencent.icreate.component.player.IWsPlayer.OnCompletionListener
import com.tencent.icreate.component.player.IWsPlayer.OnFirstFrameRenderStartListener
import com.tencent.icreate.component.player.IWsPlayer.OnPlayProgressListener
import com.tencent.icreate.component.player.IWsPlayer.OnPreparedListener
import com.tencent.icreate.component.player.IWsPlayer.OnStateChangeListener
import com.tencent.icreate.component.player.WsVideoInfo
import com.tencent.icreate.component.player.core.WsPlayerFactory
import com.tencent.common.log.Logger
import java.io.IOException

/**
 * 视频播放辅助类
 */
class PreviewVideoHelper {

    /**
     * Stays null until initMediaPlayer gets a non-null context, and every use goes through ?. so
     * calls made before that do nothing.
     */
    var videoPlayer: IWsPlayer? = null

    private var isFirstFrameRender = false
    private var videoPlayTime: Long = 0
    /**
     * Holds the last curState from the state-change callback, and the completion listener reads it
     * to decide whether to loop.
     */
    private var videoPlayerStateChange: Int = 0

    private var listener: OnPlayerStatusListener? = null
    private var audioManager: AudioManager? = null

    /*
    停止播放
     */
    fun stopPlayer() {
        videoPlayer?.stop()
    }

    /*
   设置播放器状态监听器
    */
    fun setOnPlayerStatusListener(listener: OnPlayerStatusListener?) {
        this.listener = listener
    }

    /**
     * 重置并使用新的链接进行播放
     */
    fun resetAndStart(context: Context, url: String?, dataId: String?) {
        // Returns early on a null or empty URL, which is also what keeps url!! below from
        // throwing.
        if (TextUtils.isEmpty(url)) {
            return
        }

        try {
            // Resets before setting the new source so that a player already holding a video can
            // take another one.
            videoPlayer?.reset()
            videoPlayer?.setDataSource(
                context,
                WsVideoInfo.Builder(url!!, dataId).build()
            )
            videoPlayer?.prepareAsync()
        } catch (e: IOException) {
            // Only IOException is caught here, so any other exception goes on to the caller.
            Logger.e(TAG, "出错路径：" + url + " 播放错误信息" + e.message)
        }
    }

    /**
     * 初始化播放器的方法
     */
    fun initMediaPlayer(context: Context?) {
        if (context == null) {
            return
        }

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val player = WsPlayerFactory.createPlayer(context)
        // Uses QUERY_PLAY_TIME_PERIOD as the schedule period, which the companion describes as the
        // progress callback frequency.
        player.setScheduleTimeUs(QUERY_PLAY_TIME_PERIOD)
        videoPlayer = player

        // Runs after videoPlayer is assigned because initMediaPlayerListener reads the field and
        // returns if it is null.
        initMediaPlayerListener()
    }

    /**
     * 初始化播放器的监听器
     */
    private fun initMediaPlayerListener() {
        val player = videoPlayer ?: return
        // With no player or no event registry nothing is registered, so no callbacks or looping
        // will happen.
        val registry = player.playerEventRegistry ?: return

        // 播放准备回调
        registry.preparedRegistry.register(object : OnPreparedListener {
            override fun onPrepared(mp: IWsPlayer) {
                videoPlayer?.start()
                // The outside listener's onCompletion fires right after start, at the end of
                // preparation rather than at the end of playback.
                listener?.onCompletion(mp)
            }
        })

        // 播放结束回调
        registry.completionRegistry.register(object : OnCompletionListener {
            override fun onCompletion(mp: IWsPlayer) {
                // In state 6 playback is left ended; in any other state it seeks to 0 and
                // restarts, giving a loop.
                if (videoPlayerStateChange == 6) {
                    return
                }

                videoPlayer?.seekTo(0)
                videoPlayer?.start()
            }
        })

        // 播放状态改变回调
        registry.stateChangeRegistry.register(object : OnStateChangeListener {
            override fun onStateChange(preState: Int, curState: Int) {
                videoPlayerStateChange = curState
                listener?.onStateChange(preState, curState)
                Logger.d("PreviewHelper", "播放状态改变" + curState)
            }
        })

        // 播放进度回调
        registry.playProgressRegistry.register(object : OnPlayProgressListener {
            override fun onProgressChange(curPositionUs: Long, durationUs: Long) {
                videoPlayTime = curPositionUs
                listener?.onProgressChange(curPositionUs, durationUs)
            }
        })

        // 第一帧过来时
        registry.firstFrameRenderStartRegistry.register(object :
            OnFirstFrameRenderStartListener {
            override fun onFirstFrameRenderStart(mp: IWsPlayer) {
                isFirstFrameRender = true
            }
        })
    }

    /**
     * 数据转换
     */
    fun progressToDuration(progress: Int): Long {
        val duration = videoPlayer?.durationUs ?: 1L
        // Divides before multiplying, so durations under 1000 µs give 0. Example: 30_000_000 µs /
        // 1000 = 30_000, × 500 = 15_000_000. A null player uses 1, so every result is 0.
        return duration / TOTAL_PROGRESS * progress
    }

    fun durationToProgress(currentDuration: Long): Int {
        val duration = videoPlayer?.durationUs
        // Multiplies before dividing and treats a null or zero duration as 1. Example: 15_000_000
        // × 1000 / 30_000_000 = 500.
        return (currentDuration * TOTAL_PROGRESS / (if (duration == null || duration == 0L) 1L else duration)).toInt()
    }

    /**
     * 播放相关状态回调
     */
    interface OnPlayerStatusListener {
        fun onStateChange(preState: Int, curState: Int)
        fun onProgressChange(curPositionUs: Long, durationUs: Long)
        /**
         * In this class it is called when preparation finishes, not when playback ends.
         */
        fun onCompletion(mp: IWsPlayer?)
    }

    companion object {
        private const val TAG = "PreviewHelper"

        /**
         * 进度条总长度
         */
        const val TOTAL_PROGRESS = 1_000

        /**
         * 进度回调频率
         */
        private const val QUERY_PLAY_TIME_PERIOD = 50000L
    }
}
