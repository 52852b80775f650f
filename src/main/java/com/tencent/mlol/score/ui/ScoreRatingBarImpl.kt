/*
 * Customizes a five-star, whole-step rating bar whose star drawable and size depend on the app
 * skin. setRateStyle first lets the base class handle the source and type. Under the colored skin
 * it then looks up a fixed-size style in starStyles and makes the bar read-only; under the plain
 * skin it swaps in a drawable chosen by source. With neither skin, only the base styling applies.
 */
package com.tencent.mlol.score.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.score.R
import com.tencent.mlol.score.ScoreRatingBar

class ScoreRatingBarImpl : ScoreRatingBar {

    companion object {
        /**
         * Keys are comment_lego_ plus a score type of 0, 1 or 2; each star is 14dp, converted to
         * pixels when the companion loads.
         */
        private val starStyles = mapOf(
            "comment_lego_0" to StarStyle(R.drawable.score_comment_input_star, SizeUtils.dp2px(14F)),
            "comment_lego_1" to StarStyle(R.drawable.score_comment_input_blue_star, SizeUtils.dp2px(14F)),
            "comment_lego_2" to StarStyle(R.drawable.score_comment_input_red_star, SizeUtils.dp2px(14F))
        )
    }

    constructor(context: Context) : super(context) {
        initStars()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initStars()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initStars()
    }


    /**
     * Every constructor calls this, so the bar has five stars and accepts only whole-number
     * ratings.
     */
    private fun initStars() {
        numStars = 5
        stepSize = 1F
    }

    override fun setRateStyle(source: String, type: Int) {
        super.setRateStyle(source, type)
        if (AppConfig2.isColoredSkin()) {
            applyCommentStyle(source, type)
        } else if (AppConfig2.isPlainSkin()) {
            applyLegacyStyle(source, type)
        }
    }

    private fun applyCommentStyle(source: String, type: Int) {
        val key = buildStyleKey(source, type)
        // An unknown key, such as a type other than 0–2, leaves the bar as it was.
        starStyles[key]?.let { style ->
            setProgressDrawableTiled(ResourcesCompat.getDrawable(resources, style.resId, null))
            // Assumes the view already has layout params; the width is five star widths so the
            // tiled drawable fits exactly, e.g. 14dp stars give a 70dp-wide bar.
            val params = layoutParams
            params.width = style.size * 5
            params.height = style.size
            layoutParams = params
            // Makes the bar display-only, so users cannot change the rating.
            setIsIndicator(true)
            Logger2.info("ScoreRatingBarImpl", "renderCommentInputSource: ${progressDrawable?.bounds}")
        }
    }

    private fun applyLegacyStyle(source: String, type: Int) {
        val resId = when (source) {
            "chat_room_players" -> R.drawable.score_common_l_star
            "comment_lego" -> R.drawable.score_comment_small_star
            else -> R.drawable.score_comment_small_star
        }
        setProgressDrawableTiled(ResourcesCompat.getDrawable(resources, resId, null))
    }

    private fun buildStyleKey(source: String, type: Int): String {
        // Under the colored skin the source is ignored, so type 1 maps to the blue star style
        // whatever the source.
        return if (AppConfig2.isColoredSkin()) {
            "comment_lego_$type"
        } else {
            "${source}_$type"
        }
    }
}
