/*
 * Animates the player's content card between a full-size layout and a smaller rounded one by
 * changing its width or height and its left or top margin on every frame. expand stores the offset
 * and the axis, then runs the shrinking animation. If the card is already expanded, it collapses
 * first and waits 300 ms before expanding again. collapse runs the growing animation along the
 * last stored axis. Each run builds a new shared ValueAnimator, re-anchors the card's gravity, and
 * switches the player's compact mode and controllers before starting.
 */
package com.tencent.video_center

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.container.page.activity.title.TitleBarUtils
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView
import com.tencent.videocenter.R

class PlayerContentAnimator(videoView: VideoPlayerView) {

    private val playerView: VideoPlayerView = videoView

    // 内容视频层
    private val contentView = playerView.findViewById<CardView>(R.id.content_container)            // 内容层容器

    // 播放器视频层
    private val videoView = (playerView.findViewById<View>(R.id.video_container) as ViewGroup).getChildAt(0) as TVKPlayerVideoView  // 实际播放的播放器

    /**
     * Axis from the last expand call, which collapse reuses so the card grows back along the
     * dimension it shrank in.
     */
    private var horizontal = false

    /**
     * Pixels the card shrinks by beyond the fixed margin or inset; it is also the divisor in the
     * margin formulas.
     */
    private var offset = 0

    /**
     * Set as soon as expand starts, not when the animation ends; collapse acts only while it is
     * true.
     */
    private var expanded = false

    /**
     * Replaced on every run and null until the first expand, so a collapse before any expand does
     * nothing.
     */
    private var animator: ValueAnimator? = null

    fun expand(offset: Int, horizontal: Boolean) {
        this.offset = offset
        this.horizontal = horizontal
        // A zero offset still overwrites the stored offset and axis, but it starts no animation
        // and leaves expanded unchanged.
        if (!hasOffset(offset)) {
            return
        }
        if (expanded) {
            // The 300 ms delay is longer than the 200 ms animation, so the new expand measures the
            // card after the collapse has restored it.
            collapse()
            // 等收起动画结束后再展开
            ThreadUtils.runOnUiThreadDelayed({
                runAnimation(true, horizontal)
            }, 300L)
        } else {
            runAnimation(true, horizontal)
        }
        expanded = true
    }

    fun collapse() { // 收起
        if (animator == null) {
            return
        }
        if (!expanded) {
            return
        }
        expanded = false
        runAnimation(false, horizontal)
    }

    private fun runAnimation(expand: Boolean, horizontal: Boolean) {
        // Horizontal mode removes this 36 dp margin plus offset from the width; vertical mode
        // removes the top inset plus offset from the height.
        val margin = SizeUtils.dp2px(36f)
        val min = TitleBarUtils.getTopInset(contentView.context).toInt()

        val size = if (horizontal) contentView.width else contentView.height
        if (expand) {
            // Example: horizontal with width 1000, margin 100 and offset 200 animates the width
            // from 1000 to 700; vertical with height 1800, inset 80 and offset 200 animates the
            // height from 1800 to 1520.
            animator = ValueAnimator.ofInt(
                size, if (horizontal) {
                    size - margin - offset
                } else {
                    size - offset - min
                }
            )
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 修改contentView的高度
                    val params = contentView.layoutParams
                    // After a horizontal shrink the fixed height is released to WRAP_CONTENT; a
                    // vertical shrink keeps the last animated height.
                    if (horizontal) {
                        (params as? FrameLayout.LayoutParams)?.height = FrameLayout.LayoutParams.WRAP_CONTENT
                    }
                    contentView.layoutParams = params
                    // Corners become rounded only once the shrink has finished.
                    contentView.radius = SizeUtils.dp2px(12f).toFloat()
                }
            })
        } else {
            // The end listener then forces MATCH_PARENT, so the final size comes from the parent,
            // not from this end value.
            animator = ValueAnimator.ofInt(
                size, if (horizontal) {
                    size + margin + offset
                } else {
                    offset + size
                }
            )
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 恢复contentView铺满父布局
                    val params = contentView.layoutParams
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT
                    (params as? FrameLayout.LayoutParams)?.apply {
                        gravity = Gravity.CENTER
                        leftMargin = 0
                        topMargin = 0
                    }
                    contentView.layoutParams = params
                    contentView.radius = 0f
                }
            })
        }
        // On each frame the animated value becomes the width or height, and the margin is scaled
        // by how far the size has moved relative to offset.
        animator?.addUpdateListener { animation ->
            val params = contentView.layoutParams
            if (horizontal) {
                params.width = animation.animatedValue as Int
                val value = animation.animatedValue as Int
                (params as? FrameLayout.LayoutParams)?.apply {
                    val half = margin / 2
                    // Expanding, the margin grows from 0 and reaches half once the width has
                    // shrunk by exactly offset; with half 50, offset 200 and a 100 px shrink, it
                    // is 25. Collapsing, it falls from half to 0 as the width grows by offset.
                    leftMargin = if (expand) {
                        (half * (size.toFloat() - value) / offset).toInt()
                    } else {
                        (half - (value.toFloat() - size) * half / offset).toInt()
                    }
                }
            } else {
                params.height = animation.animatedValue as Int
                val value = animation.animatedValue as Int
                (params as? FrameLayout.LayoutParams)?.apply {
                    // Same scheme using the top inset: with inset 80, offset 200 and height shrunk
                    // by 100, topMargin is 40; collapsing counts down from the inset.
                    topMargin = if (expand) {
                        (min * (size.toFloat() - value) / offset).toInt()
                    } else {
                        (min - min * (value.toFloat() - size) / offset).toInt()
                    }
                }
            }
            contentView.layoutParams = params
        }
        // The 200 ms length is what the 300 ms delay in expand allows for.
        animator?.duration = ANIMATION_DURATION
        animator?.interpolator = LinearInterpolator()
        // 开始动画前修改布局对齐方式
        val current = contentView.layoutParams
        (current as? FrameLayout.LayoutParams)?.apply {
            if (horizontal) {
                // Anchoring to the left or top edge makes the size change happen on the opposite
                // edge, while the animated margin supplies the inset.
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }
        }
        contentView.layoutParams = current
        playerView.beforeResize()
        if (expand) {
            // Expanding turns on compact mode before disabling the controllers and top bar;
            // collapsing re-enables them first and leaves compact mode last.
            playerView.setCompactMode(true)
            playerView.uiController.setControllerEnabled(false)
            playerView.uiController.setExtraControlsEnabled(false)
            playerView.topController.setBarEnabled(false)
        } else {
            playerView.uiController.setControllerEnabled(true)
            playerView.uiController.setExtraControlsEnabled(true)
            playerView.topController.setBarEnabled(true)
            playerView.setCompactMode(false)
        }
        animator?.start()
    }

    private fun hasOffset(offset: Int) = offset != 0

    companion object {
        // 动画时长
        private const val ANIMATION_DURATION = 200L
    }
}
