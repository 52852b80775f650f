/*
 * Draws five 14dp stars in a row, and setRate lights the first whole-number count of them. Each
 * star is a disabled icon with an enabled icon stacked on top. Every constructor builds the stars
 * once through initStars. setRate hides every enabled icon, then either shows the needed ones at
 * once or reveals them one by one. When animated, a main-thread coroutine plays the star animation
 * on each icon 170 ms apart.
 */
package com.tencent.mlol.score.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.mlol.score.AnimRateBar
import com.tencent.mlol.score.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *@Description 动画式5🌟推荐
 */
class AnimRateBarImpl : AnimRateBar {

    //默认值
    private val starWidth = SizeUtils.dp2px(14f)
    private val starHeight = SizeUtils.dp2px(14f)
    /**
     * One generated ID shared by every enabled icon; each lookup is scoped to a single star's
     * FrameLayout, so it finds that star's own icon.
     */
    private val starId = View.generateViewId()

    /**
     * Holds the five star containers in left-to-right order; filled by initStars.
     */
    private lateinit var starViews: List<View>

    constructor(context: Context) : super(context) {
        initStars(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initStars(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initStars(context)
    }

    private fun initStars(context: Context?) {
        context?.let {
            this.orientation = HORIZONTAL
            // Half of the larger star side. With 14dp stars, (14*2 - 14)/2 = 7dp on every side.
            // This leaves room for animated stars to draw past their bounds, because clipping to
            // padding is turned off below.
            val padding = ((starWidth.coerceAtLeast(starHeight) * 2f - starWidth.coerceAtLeast(
                starHeight
            ) * 1f) / 2).toInt()
            setPadding(
                padding,
                padding,
                padding,
                padding
            )
            clipToPadding = false
            starViews = (0 until 5).map { _ ->
                createStarView(context)
            }.also {
                for (v in it) {
                    addView(v)
                }
            }
        }
    }

    override fun setRate(rate: Double, withAnim: Boolean) {
        super.setRate(rate, true)
        // Resets first, so a lower rating leaves no stars lit from an earlier call.
        starViews.forEach {
            it.findViewById<ImageView>(starId)?.visibility = View.GONE
        }

        if (withAnim) {
            // Runs on the main thread so views can be changed; delay suspends the coroutine rather
            // than blocking the thread.
            GlobalScope.launch(Dispatchers.Main) {
                // toInt truncates, so 3.7 lights three stars. Above 5, getOrNull stops at five
                // stars, and zero or a negative rate lights none.
                for (i in 0 until rate.toInt()) {
                    starViews.getOrNull(i)?.findViewById<ImageView>(starId)?.let { imgView ->
                        imgView.visibility = View.VISIBLE
                        imgView.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.rate_barrage_star_anim
                            )
                        )
                        // The delay sits inside let, so it only follows a star that was shown.
                        // With five stars, the last one starts about 4×170 = 680 ms after the
                        // first.
                        delay(170)
                    }
                }
            }
        } else {
            for (i in 0 until rate.toInt()) {
                starViews.getOrNull(i)?.findViewById<ImageView>(starId)
                    ?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns a 14dp FrameLayout with the disabled icon underneath and the hidden enabled icon
     * above it, since later children draw on top. Clipping is off, so the star animation can spill
     * outside the frame.
     */
    private fun createStarView(context: Context): View {
        return ImageView(context).apply {
            setImageResource(R.drawable.score_rate_barrage_small_white_disable)
            layoutParams = LayoutParams(starWidth, starHeight)
        }.let { disableView ->
            ImageView(context).apply {
                this.id = starId
                setImageResource(R.drawable.score_rate_barrage_small_white_enable)
                layoutParams = LayoutParams(starWidth, starHeight)
                visibility = View.GONE
            }.let { enableView ->
                FrameLayout(
                    context
                ).also {
                    it.clipToPadding = false
                    it.clipChildren = false
                    it.layoutParams = LayoutParams(
                        starWidth, starHeight
                    )
                    it.addView(disableView)
                    it.addView(enableView)
                }
            }
        }
    }

    companion object
}
