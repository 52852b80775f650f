/*
 * Wraps one MediaPlayer at a time, playing a file path or URL and reporting its lifecycle through
 * optional callbacks. Each play() call first tears down the previous player through stop(), then
 * prepares the new one asynchronously and starts it in the prepared listener. While audio plays, a
 * main-looper Handler re-posts reportProgress every second, and pause() and stop() clear those
 * posts. The callback fields are read when an event fires, so the owner must set them before play
 * to see its early events.
 */
package com.tencent.mlol.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.tencent.common.log.Logger

class AudioPlayer {
    /**
     * This is null when nothing is loaded, and the public methods treat null as idle.
     */
    private var player : MediaPlayer? = null
    /**
     * The handler is used only for the one-second progress loop, so
     * removeCallbacksAndMessages(null) cancels exactly that loop.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Every play call sets this, even a blank one, and stop does not clear it, so it keeps the
     * last requested source.
     */
    var url : String? = null
        private set

    var preparedCallback : ((Boolean) -> Unit)? = null  // 准备中
    var progressCallback : ((Int, Int) -> Unit)? = null // 进度
    var errorCallback : ((String) -> Unit)? = null      // 错误
    var endedCallback : (() -> Unit)? = null            // 播放结束
    var readyCallback : (() -> Unit)? = null            // 开始播放
    var stopCallback : (() -> Unit)? = null

    fun play(pathOrUrl: String) : Boolean {
        // Stopping first fires stopCallback for any previous player, so listeners get its stop
        // event before the new loading event.
        stop()
        this.url = pathOrUrl

        if ( pathOrUrl.isBlank()) {
            errorCallback?.invoke("路径/URL 为空")
            return false
        }

        return try {
            val mp = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)

                setDataSource(pathOrUrl)
                prepareAsync()
                // Passing true marks the start of loading, and the prepared, error and catch paths
                // pass false when loading ends.
                preparedCallback?.invoke(true)

                setOnPreparedListener { preparedMp ->
                    preparedCallback?.invoke(false)
                    readyCallback?.invoke()
                    preparedMp.start()
                    reportProgress()
                }

                setOnErrorListener { preparedMp, what, extra ->
                    preparedCallback?.invoke(false)
                    // The message comes from extra, not what: unsupported-format and IO extras get
                    // fixed texts, and any other extra falls back to a text quoting what.
                    val msg = when(extra) {
                        MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "格式不支持"
                        MediaPlayer.MEDIA_ERROR_IO -> "文件/网络错误"
                        else -> "未知错误：$what"
                    }
                    errorCallback?.invoke(msg)
                    preparedMp.stop()
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }

                setOnCompletionListener {
                    endedCallback?.invoke()
                    // player stays non-null after completion, so the MediaPlayer is only released
                    // by the next stop or play.
                    it.stop()
                }
            }

            player = mp
            return true

        } catch (e: Exception) {
            preparedCallback?.invoke(false)
            // If the exception has no message, a fixed text is reported instead.
            errorCallback?.invoke(e.message ?: "播放异常")
            stop()
            return false
        }
    }

    fun pause() {
        // Only an active player is paused, but the progress loop is cancelled either way.
        player?.let{ if(it.isPlaying) it.pause() }
        handler.removeCallbacksAndMessages(null)
    }

    fun isPlaying() : Boolean {
        return try {
            // MediaPlayer.isPlaying can throw IllegalStateException in some states, and that case
            // is reported as not playing.
            player?.isPlaying ?: false
        } catch (e: Exception) {
            Logger.error(e)
            return false
        }
    }

    fun stop() : Boolean{
        if (player == null) {
            return false
        }
        try {
            handler.removeCallbacksAndMessages(null)
            player?.apply {
                if (isPlaying) stop()
                release()
            }
            // stopCallback runs before player is cleared and is skipped entirely by the early
            // return when nothing was loaded.
            stopCallback?.invoke()
            player = null
            return true
        } catch (e: Exception) {
            Logger.error(e)
            return false
        }
    }

    /**
     * This reschedules itself every 1000 ms only while playing, so the loop ends on its own after
     * a pause, completion or error; position and duration are MediaPlayer milliseconds.
     */
    private fun reportProgress() {
        player?.let {
            if (it.isPlaying) {
                progressCallback?.invoke(it.currentPosition, it.duration)
                handler.postDelayed({ reportProgress() }, 1000)
            }
        }
    }
}
