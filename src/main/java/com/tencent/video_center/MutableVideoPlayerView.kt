/*
 * Wraps a VideoPlayerView inflated from a layout into a bare preview player with its own progress
 * bar, elapsed-time label and mute toggle. Each constructor inflates the layout and hides most of
 * the player's built-in controls. loadVideo then starts playback and a main-thread polling loop
 * that refreshes the bar and label every 50 ms until stop or detach. The mute flag lives in the
 * companion object, so all instances share it and carry it into each loadVideo call. Visibility
 * flags set earlier are reapplied on each load.
 */
package com.tencent.video_center

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger2
import com.tencent.video.player.wrapper_v1.controller.widget.AnimationSeekBar
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener
import com.tencent.videocenter.R
import com.tencent.wgx.utils.click.SafeClickListener

import java.util.concurrent.TimeUnit

class MutableVideoPlayerView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * These lateinit fields are assigned in initView, which every constructor calls, so they are
     * set before any public method runs.
     */
    private lateinit var videoPlayerView: VideoPlayerView
    private lateinit var seekBar: AnimationSeekBar
    private lateinit var time: TextView
    private lateinit var voiceSwitch: View
    /**
     * Gates rescheduling in updateProgress; only stopUpdateProgress clears it.
     */
    private var isStartUpdate: Boolean = false
    /**
     * Bound to the main looper so progress ticks run on the UI thread, where the bar and label may
     * be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Remembered so that loadVideo can reapply the visibility chosen before it.
     */
    private var _isVoiceVisible = true
    private var _isTimeVisible = true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops playback and cancels the pending tick so the handler does not keep rescheduling
        // work for a detached view.
        stopUpdateProgress()
    }

    fun setMediaPlayerListener(listener: MediaPlayerListener) {
        videoPlayerView.setMediaPlayerListener(listener)
    }

    fun loadVideo(vidOrUrl: String) {
        voiceSwitch.visibility = if (_isVoiceVisible) View.VISIBLE else View.GONE
        // Selected means muted; the button mirrors the shared flag.
        voiceSwitch.isSelected = _isOutputMute
        time.visibility = if (_isTimeVisible) View.VISIBLE else View.GONE
        videoPlayerView.play(vidOrUrl)
        // Pushing the shared flag on every load makes a toggle made in another instance apply here
        // too.
        videoPlayerView.setOutputMute(_isOutputMute)
        seekBar.visibility = View.VISIBLE
        // Must be true before updateProgress runs, or the first tick would not schedule the next
        // one.
        isStartUpdate = true
        updateProgress()
    }

    fun pause() {
        videoPlayerView.pause()
    }

    fun stop() {
        videoPlayerView.stop()
        // stopUpdateProgress stops the player again and cancels the pending progress tick.
        stopUpdateProgress()
    }

    fun resume() {
        videoPlayerView.resume()
    }

    fun getVid(): String {
        return videoPlayerView.getVidOrUrl()
    }

    fun setLoopback(isLoop: Boolean) {
        return videoPlayerView.setLoopback(isLoop)
    }

    fun setProgressColor(colorValue: String?) {
        // A color string that parseColor rejects throws, is logged below, and leaves the bar as it
        // was.
        if (colorValue.isNullOrEmpty()) return
        try {
            val color = android.graphics.Color.parseColor(colorValue)
            val drawable = seekBar.progressDrawable
            // Only a LayerDrawable is recolored; any other progress drawable is left untouched.
            if (drawable is LayerDrawable) {
                val numberOfLayers = drawable.numberOfLayers
                if (numberOfLayers > 0) {
                    val layers: Array<Drawable?> = arrayOfNulls(numberOfLayers)

                    // 遍历LayerDrawable的每一层，如果是progress层，则改变其颜色，否则保持不变
                    for (i in 0 until numberOfLayers) {
                        // Layers are matched by the standard progress id; only that layer is
                        // swapped for a solid ShapeDrawable in the parsed color.
                        if (drawable.getId(i) == android.R.id.progress) {
                            // 对于progress层，创建一个新的ShapeDrawable设置颜色
                            val shapeDrawable = ShapeDrawable()
                            shapeDrawable.paint.color = color
                            layers[i] = shapeDrawable
                        } else {
                            // 对于其他层，保持原样
                            layers[i] = drawable.getDrawable(i)
                        }
                    }

                    // 创建一个新的LayerDrawable，并设置给SeekBar
                    val newDrawable = LayerDrawable(layers)
                    seekBar.progressDrawable = newDrawable
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    fun setVoiceSwitchVisible(visible: Boolean) {
        // Stored so that the next loadVideo keeps this choice.
        _isVoiceVisible = visible
        voiceSwitch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTimeVisible(visible: Boolean) {
        _isTimeVisible = visible
        time.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setUiControllerEnabled(enabled: Boolean) {
        videoPlayerView.getUiController()?.setControllerEnabled(enabled)
    }

    companion object {
        /**
         * Shared by every instance and starts out muted.
         */
        private var _isOutputMute = true
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.mutable_video_view, this, true)
        videoPlayerView = findViewById(R.id.video_player_view)
        seekBar = findViewById(R.id.video_seekbar)
        time = findViewById(R.id.video_interval)
        voiceSwitch = findViewById(R.id.video_voice_switch)
        configurePlayer()
        // Margins in dp are converted to pixels: 16 left, 60 top, 60 right and 16 bottom.
        setViewMargins(voiceSwitch, SizeUtils.dp2px(16.0f), SizeUtils.dp2px(60.0f), SizeUtils.dp2px(60.0f), SizeUtils.dp2px(16.0f))
        voiceSwitch.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                // The new state is the opposite of the current selection: a selected (muted)
                // button becomes unmuted and deselected.
                _isOutputMute = !view.isSelected
                videoPlayerView.setOutputMute(_isOutputMute)
                view.isSelected = _isOutputMute
            }
        })
        seekBar.setTouch(false)
        // Max 1000 matches the per-mille scale computed in updateProgressAndTime.
        seekBar.setMax(1000)
    }

    private fun configurePlayer() {
        videoPlayerView.getTopController().setBackVisible(false).setTitleVisible(false)
        videoPlayerView.setControllerVisible(false)
        videoPlayerView.setGestureEnabled(false)
        videoPlayerView.setAutoPlay(true)
        videoPlayerView.setPreviewMode(true)
        videoPlayerView.getUiController().setControllerEnabled(false)
        videoPlayerView.getUiController().setLoadingVisible(false)
        videoPlayerView.getUiController().setPlayButtonVisible(false)
        videoPlayerView.getUiController().setFullScreenButtonVisible(false)
        videoPlayerView.getUiController().setErrorViewVisible(false)
        videoPlayerView.getUiController().setCoverVisible(false)
        videoPlayerView.setXYaxis(2)
    }

    private fun setViewMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val vg = view.parent
        // Only runs when the parent is a View. The change is posted to that parent and skipped
        // when the layout params are not MarginLayoutParams.
        if (vg is View) {
            vg.post {
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = top
                    bottomMargin = bottom
                    leftMargin = left
                    rightMargin = right
                    view.requestLayout()
                    view.invalidate()
                    vg.requestLayout()
                }
            }
        }
    }

    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the tick that was posted.
     */
    private val updateProgressAction = Runnable { updateProgress() }

    private fun updateProgress() {
        // While not playing, position is not read, but the loop keeps rescheduling, so updates
        // resume with playback.
        if (videoPlayerView.isPlaying()) {
            val duration = videoPlayerView.getDuration()
            val currentPos = videoPlayerView.getCurrentPosition()
            updateProgressAndTime(currentPos, duration)
        }
        if (isStartUpdate) {
            handler.postDelayed(updateProgressAction, 50)
        }
    }

    private fun updateProgressAndTime(currentPosition: Long, duration: Long) {
        // 更新进度条
        if (duration > 0 && currentPosition > 0) {
            // Long math before toInt avoids Int overflow; e.g. 30,000 ms of 120,000 gives
            // 30,000*1000/120,000 = 250, a quarter of the bar.
            val progress = (currentPosition * 1000 / duration).toInt()
            seekBar.progress = progress
        }

        // Minutes don't wrap at 60; e.g. 125,000 ms gives 2 minutes and 125 % 60 = 5 seconds,
        // shown as "02:05".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(currentPosition)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(currentPosition) % 60
        time.text = String.format("%02d:%02d", minutes, seconds)
    }

    private fun stopUpdateProgress() {
        videoPlayerView.stop()
        // Clearing the flag keeps a tick that is already running from posting another one.
        isStartUpdate = false
        handler.removeCallbacks(updateProgressAction)
    }
}
