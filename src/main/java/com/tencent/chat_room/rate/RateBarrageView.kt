/*
 * Shows one rate barrage card, and the animation path depends on orientation. In portrait, the
 * entry Animation's end fills the rate bar and posts the exit 1.8s later. The exit animation's end
 * then hides the view and calls onExitListener. In landscape, one ObjectAnimator slides the card
 * across the screen for 6s; its end hides the view and calls onExitListener. currentBarrage ties
 * the display to the rate bar and the click callback, and lastShowTime throttles the landscape
 * button.
 */
package com.tencent.chat_room.rate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.chat_room.R
import com.tencent.common.log.Logger2
import com.tencent.mlol.base.ui.SimpleAnimationListener
import com.tencent.mlol.score.AnimRateBar
import kotlin.math.max

class RateBarrageView: FrameLayout {

    /**
     * The initial 0 lets the first landscape barrage show the button.
     */
    private var lastShowTime = 0L

    /**
     * Called by both exit paths: the end of the portrait exit animation and the end of the
     * landscape slide.
     */
    var onExitListener: (()->Unit)? = null
    /**
     * The barrage may be null if the button is tapped before any barrage was shown.
     */
    var onCLickedListener: ((View, RateBarrage?)->Unit)? = null

    private lateinit var entryAnimation: Animation
    private lateinit var exitAnimation: Animation

    // 弹幕UI
    private var rootView: View? = null
    private var titleView: TextView? = null
    private var rateButton: View? = null
    private var rateBar: AnimRateBar? = null

    // 当前正在展示的弹幕
    private var currentBarrage:RateBarrage? = null
    // 横屏时的滑入动画
    private val landscapeSlideAnimator: Animator by lazy {
        createSlideAnimator()
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated without attaching; the view is added at the end of initView, after the
        // listeners are wired.
        val root = LayoutInflater.from(context).inflate(R.layout.chat_room_rate_barrage, this, false)
        rootView = root
        titleView = root.findViewById(R.id.chat_room_rate_barrage_title)  // 标题
        rateButton = root.findViewById(R.id.chat_room_rate_barrage_btn)   // 按钮
        rateButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Logger2.log("RateBarrageView", "rateBtn click")
                // Freezes the landscape slide in place; the slide continues only after resumeSlide
                // is called.
                pauseSlide()
                onCLickedListener?.invoke(v, currentBarrage)
            }
        })
        rateBar = root.findViewById(R.id.chat_room_rate_barrage_anim_rate)

        // 入场动画
        entryAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_barrage_anim_entry)
        // 退场动画
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.rate_barrage_anim_exit)
        // 进入动画监听
        entryAnimation.setAnimationListener(EntryAnimListener())
        // 退出动画监听
        exitAnimation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                visibility = View.GONE
                onExitListener?.invoke()
            }
        })
        addView(root)
    }

    /**
     * 设置横竖屏切换
     * @param isLandscape 是否横屏
     */
    fun setIsLandscape(isLandscape: Boolean) {
        if (isLandscape) {
            rootView?.setBackgroundResource(R.drawable.chat_room_rate_barrage_landscape_bg)
        } else {
            rootView?.setBackgroundResource(R.drawable.chat_room_rate_barrage_portrait_bg)
        }
    }

    /**
     * 展示评分提醒弹幕（入场动画）
     */
    fun showRateBarrage(rateBarrage: RateBarrage?, isLandscape: Boolean) {
        Logger2.log("RateBarrageView", "entry rateBarrage: $rateBarrage, isLandscape: $isLandscape")
        if (rateBarrage == null) {
            return
        }
        visibility = View.VISIBLE
        // Resets the bar without animation so the portrait entry can animate it up from empty.
        rateBar?.setRate(0.0, false)
        if (isLandscape) {
            // Cancelling first makes the slide restart from its start value if one is already
            // running.
            landscapeSlideAnimator.cancel()
            landscapeSlideAnimator.setTarget(this@RateBarrageView)
            landscapeSlideAnimator.start()
            // Landscape has no entry listener, so the score is set at once, without animation.
            rateBar?.setRate(rateBarrage.rate, false)
        } else {
            // The rate bar is filled when this ends, by EntryAnimListener, which reads the
            // currentBarrage assigned below.
            startAnimation(entryAnimation)
        }
        currentBarrage = rateBarrage
        titleView?.text = rateBarrage.content
        // For example, 18 characters use 10sp, and 17 or fewer use 12sp.
        if (rateBarrage.content.length > 17) {
            titleView?.textSize = 10F
        } else {
            titleView?.textSize = 12F
        }
        if (isLandscape) {
            // 横屏下30秒内只展示一次按钮
            if (System.currentTimeMillis() - lastShowTime > 30*1000) {
                rateButton?.visibility = View.VISIBLE
                lastShowTime = System.currentTimeMillis()   // 记录按钮展示的时间
            } else {
                rateButton?.visibility = View.GONE  // 隐藏按钮
            }
        } else {
            // 竖屏一直展示
            rateButton?.visibility = View.VISIBLE
        }
    }

    /**
     * 慢慢退出弹幕框
     */
    fun playExitAnimation() {
        startAnimation(exitAnimation)
    }

    /**
     * 暂停移动
     */
    fun pauseSlide() {
        // Touching the lazy animator here creates it even in portrait; it never drives the
        // portrait animations.
        landscapeSlideAnimator.pause()
    }

    /**
     * 继续移动
     */
    fun resumeSlide() {
        landscapeSlideAnimator.resume()
    }

    /**
     * 停止所有动画，弹幕立马消失
     */
    fun stopAndHide() {
        landscapeSlideAnimator.cancel()
        entryAnimation.cancel()
        exitAnimation.cancel()
        // Set last, so the view is hidden even if no animation was running.
        visibility = View.GONE
    }


    fun isShowing(): Boolean {
        // Stays true from showRateBarrage until an exit listener or stopAndHide sets GONE.
        return visibility == View.VISIBLE
    }

    /**
     * 创建一个滑动动画
     */
    private fun createSlideAnimator(): Animator {
        // Starts at the longer screen side whatever the current orientation; for example,
        // 1080x2400 starts at 2400px. It ends 360dp past the left edge.
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationX",
            max(ScreenUtils.getScreenWidth().toFloat(), ScreenUtils.getScreenHeight().toFloat()),
            0F - SizeUtils.dp2px(360F)
        )
        animator.interpolator = LinearInterpolator()
        // The slide moves at constant speed for 6 seconds.
        animator.duration = 6000L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Hides the view and reports the exit when the slide ends.
                visibility = View.GONE
                onExitListener?.invoke()
            }
        })
        return animator
    }


    /**
     * 入场动画
     * - 动画放完之后开始评分条的动画，并延迟退场
     */
    inner class EntryAnimListener : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            super.onAnimationEnd(animation)
            // Falls back to 0.0 when no barrage is set.
            rateBar?.setRate(currentBarrage?.rate ?: 0.0, true)
            // 动画结束后的延迟退场，1.8s
            postDelayed(Runnable {
                playExitAnimation()
            }, (1000 + 800).toLong())
        }
    }

    companion object

}
