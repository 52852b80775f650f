/*
 * Plays one local video, whose path comes from the fragment arguments, in a TextureView sized to
 * the video's aspect ratio, with a seek bar, a time label and a play/pause status view.
 * onViewCreated reads the video dimensions, then creates the helper, starts playback and wires the
 * controls, in that order, because later steps read previewHelper.videoPlayer. Progress callbacks
 * from the helper drive the seek bar and label, and user drags on the bar seek the player. The
 * lifecycle methods pause the player in onStop, restart it in onResume and release it when the
 * view is destroyed.
 */
package com.tencent.qtl_aicreate.publish.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.SeekBar

import com.tencent.icreate.base.BaseFragment
import com.tencent.icreate.component.player.IWsPlayer
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.picture.lib.preview.PreviewVideoHelper
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.databinding.FragmentVideoPreviewBinding
import com.tencent.videocut.utils.TimeUtils

import java.text.DecimalFormat

class VideoPreviewFragment : BaseFragment(R.layout.fragment_video_preview) {

    private lateinit var binding: FragmentVideoPreviewBinding
    private lateinit var previewHelper: PreviewVideoHelper
    private val videoPath by lazy {
        arguments?.getString("key_preview_video_path").orEmpty()
    }
    private val simpleFormat by lazy {
        // Pads to at least two digits, so 7 prints as "07".
        DecimalFormat("00")
    }
    private var videoSize = Size(0, 0)
    /**
     * Last reported duration in microseconds, which becomes the seek bar maximum.
     */
    private var seekBarMax = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentVideoPreviewBinding.bind(view)
        // The width and height read here feed the aspect-ratio fit once the surface becomes
        // available.
        IcVideoUtils.getVideoSize(videoPath).let {
            videoSize = Size(it.first, it.second)
        }
        initPlayer()
        playVideo()
        initSeekBar()
        binding.playerView.setOnClickListener {
            // This asks the player directly, while the status view relies on its own selected
            // flag.
            if (previewHelper.videoPlayer?.isPlaying == true) {
                previewHelper.videoPlayer?.pause()
            } else {
                previewHelper.videoPlayer?.start()
            }
        }
    }

    private fun initPlayer() {
        previewHelper = PreviewVideoHelper()
        previewHelper.initMediaPlayer(context)
    }

    private fun playVideo() {
        // If the helper created no player, no surface or status listeners are installed at all.
        previewHelper.videoPlayer?.also { player ->
            context?.apply {
                previewHelper.resetAndStart(this, videoPath, videoPath)
            }
            binding.playerView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {

                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    // Returning false leaves releasing the SurfaceTexture to the app rather than
                    // to the TextureView.
                    return false
                }

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                    // Fit the view to the video's aspect ratio within the available height
                    binding.playerView.apply {
                        val parentHeight = binding.playerView.height
                        val desHeight = binding.playerView.width.toFloat() *
                                (videoSize.height.toFloat() / videoSize.width.toFloat())
                        val params = layoutParams!!
                        // For example, a 1080x1600 view showing 1920x1080 video gets
                        // 1080*1080/1920 = 607.5, so its height becomes 607. A 1080x1920 video
                        // gives 1920, which is not below 1600, so the height stays 1600 and the
                        // width becomes 1600*1080/1920 = 900.
                        if (parentHeight > desHeight) {
                            params.height = desHeight.toInt()
                        } else {
                            params.height = parentHeight
                            params.width = (parentHeight.toFloat()
                                    * (videoSize.width.toFloat() / videoSize.height.toFloat())).toInt()
                        }
                        layoutParams = params
                    }
                    // The player only gets its output surface here, after the texture exists.
                    player.setSurface(Surface(binding.playerView.surfaceTexture))
                }
            }
            previewHelper.setOnPlayerStatusListener(object : PreviewVideoHelper.OnPlayerStatusListener {
                override fun onCompletion(iWsPlayer: IWsPlayer?) {

                }

                override fun onStateChange(preState: Int, curState: Int) {
                    // The status view is selected only while the helper reports state 5, and its
                    // click handler reads that flag.
                    binding.tvStatus.isSelected = curState == 5
                }

                override fun onProgressChange(curPositionUs: Long, durationUs: Long) {
                    val s = TimeUtils.usToS(curPositionUs)
                    // The remainder in microseconds divided by 10000 gives hundredths of a second.
                    // If usToS yields whole seconds, 3,456,789 µs shows as "03:45".
                    val ms = (curPositionUs - TimeUtils.sToUs(s)) / 10000
                    val timeStr = "${simpleFormat.format(s)}:${simpleFormat.format(ms)}"
                    // Progress and max stay in microseconds, narrowed to Int, and the max is
                    // refreshed on every callback.
                    binding.seekBar.progress = curPositionUs.toInt()
                    seekBarMax = durationUs
                    binding.seekBar.max = seekBarMax.toInt()
                    binding.tvTime.text = timeStr
                }
            })
        }
    }

    private fun initSeekBar() {
        binding.tvStatus.setOnClickListener {
            if (binding.tvStatus.isSelected) {
                previewHelper.videoPlayer?.pause()
            } else {
                previewHelper.videoPlayer?.start()
            }
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the progress updates set from onProgressChange do not
                // feed back into seekTo.
                if (fromUser) {
                    // Progress is passed in the same microsecond units that onProgressChange put
                    // on the bar.
                    previewHelper.videoPlayer?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {

            }

            override fun onStopTrackingTouch(seek: SeekBar) {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume after onViewCreated, so start is called only when the
        // player is not already playing.
        previewHelper.videoPlayer?.also {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        previewHelper.videoPlayer?.also {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // previewHelper is lateinit, so this and the other lifecycle calls depend on onViewCreated
        // having run first.
        previewHelper.videoPlayer?.release()
    }
}
