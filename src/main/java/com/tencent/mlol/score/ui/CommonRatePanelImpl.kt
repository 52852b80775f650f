/*
 * Renders a rating panel: a star RatingBar showing the user's own score, title, rate and
 * description text, a state label, and a per-star distribution list made of RatePanelProgressGroup
 * rows. setRateData drives the display, choosing colors and drawables by scoreType (1 blue, 2 red,
 * anything else common) and rebuilding the distribution rows on every call. A user drag on the bar
 * goes through onRatingChanged, which publishes the score through IScoreDataService only after
 * setRateId has been called and the inherited pre-check listener passes. Tapping the state label
 * opens the comment page with whatever setCommentRateInfo stored beforehand.
 */
package com.tencent.mlol.score.ui

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.score.CommonRatePanel
import com.tencent.mlol.score.Distribute
import com.tencent.mlol.score.IScoreDataService
import com.tencent.mlol.score.R
import com.tencent.mlol.score.RateCommonStruct
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegamex.service.ServiceLocator
import java.io.Serializable
import java.util.Comparator
import kotlin.ranges.coerceAtMost

class CommonRatePanelImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonRatePanel(
    context, attrs, defStyleAttr
) {
    /**
     * Optional inputs for the comment page; when commentParam is null, openCommentPage builds one
     * from rateId instead.
     */
    private var commentParam: CommentParam? = null
    private var commentRateInfo: CommentRateInfo? = null
    private val groups: MutableList<RatePanelProgressGroup> = mutableListOf()

    /**
     * Target for publishScore and the fallback comment target; onRatingChanged refuses to publish
     * while it is null or empty.
     */
    private var rateId: String? = null

    /**
     * Last data passed to setRateData; its myRate is what the bar reverts to when the pre-check
     * blocks a rating.
     */
    private var rateData: RateCommonStruct? = null

    /**
     * When false, tapping the state label does nothing.
     */
    private var enableOpenCommentInput: Boolean = true

    companion object {
        private const val TAG = "CommonRatePanelImpl"
        private const val NEW_LEGO_FONT_PATH = "fonts/DINPro-CondMedium.ttf"
        private const val OLD_LEGO_FONT_PATH = "fonts/DINCondensed-Bold.ttf"
        private const val REQUEST_CODE_COMMENT = 10001
    }

    init {
        inflate(context, R.layout.common_rate_panel, this)

        findViewById<RatingBar>(R.id.rate_panel_rating_bar).let {
            // The lambda reads the rateId field when it fires, so a later setRateId takes effect
            // without rebinding the listener.
            it.setOnRatingBarChangeListener { _, rating, fromUser -> onRatingChanged(rateId, rating, fromUser) }
        }

        // Loading the font from assets may fail; the error is only logged and the rate text keeps
        // its default typeface.
        try {
            val fontPath = if (AppConfig2.isPlainSkin()) NEW_LEGO_FONT_PATH else OLD_LEGO_FONT_PATH
            findViewById<TextView>(R.id.rate_panel_rate).typeface =
                Typeface.createFromAsset(Utils.getApp().applicationContext.assets, fontPath)
        } catch (e: Exception) {
            Logger2.error(TAG, "load font failed: $e")
        }
    }

    override fun setRateId(rateId: String) {
        Logger2.info(TAG, "setRateId: $rateId")
        this.rateId = rateId
    }

    override fun setRateData(scoreType: Int, rateData: RateCommonStruct) {
        // Missing values default to a 5-point scale and a 0 rating, and the user's rate is clamped
        // to the max, so myRate 7.0 with maxRate 5.0 shows 5 stars.
        val totalRate = rateData.maxRate ?: 5.0
        val myRate = rateData.myRate ?: 0.0
        val ratingTotal = myRate.coerceAtMost(totalRate)

        val rateBar = findViewById<RatingBar>(R.id.rate_panel_rating_bar)
        rateBar.visibility = android.view.View.VISIBLE
        // The bar's max is the integer part of maxRate, so 4.5 becomes 4.
        rateBar.max = totalRate.toInt()
        rateBar.rating = ratingTotal.toFloat()
        applyScoreStyle(scoreType)
        renderDistribution(scoreType, rateData.distribute)

        this.rateData = rateData
        // Any positive clamped rating shows the already-rated label; 0 shows the write-a-rating
        // label.
        val desc = if (ratingTotal > 0) "已评分" else "撰写评分"
        findViewById<TextView>(R.id.rate_panel_state).text = desc
        // Rebound on every call so the click handler uses the latest scoreType.
        findViewById<TextView>(R.id.rate_panel_state).setOnClickListener { openCommentPage(it, scoreType) }
    }

    override fun setCommentRateInfo(commentParam: CommentParam?, commentRateInfo: CommentRateInfo?) {
        this.commentParam = commentParam
        this.commentRateInfo = commentRateInfo
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.rate_panel_title).text = title
    }

    override fun setRateStr(rateStr: String) {
        findViewById<TextView>(R.id.rate_panel_rate).text = rateStr
    }

    override fun setRateDes(rateDes: String) {
        findViewById<TextView>(R.id.rate_panel_des).text = rateDes
    }

    override fun setIsEnableOpenCommentInput(isEnableOpenCommentInput: Boolean) {
        enableOpenCommentInput = isEnableOpenCommentInput
    }

    /**
     * Orders rows by star value descending, treating a null row or null rate as 0; rates 3, 5,
     * null sort to 5, 3, null.
     */
    private class RateComparator : Comparator<Distribute?> {
        override fun compare(o1: Distribute?, o2: Distribute?): Int {
            val rate1 = o1?.rate ?: 0
            val rate2 = o2?.rate ?: 0
            return compareValues(rate2, rate1)
        }
    }

    private fun renderDistribution(scoreType: Int, distribution: List<Distribute?>?) {
        // Clearing both the list and the container first keeps repeated setRateData calls from
        // stacking duplicate rows; a null distribution leaves the panel empty.
        groups.clear()
        findViewById<LinearLayout>(R.id.rate_panel_progress_container).removeAllViews()

        if (distribution == null)
            return

        distribution.sortedWith(RateComparator()).forEach {
            groups.add(
                RatePanelProgressGroup(context).apply {
                    this.scoreType = scoreType
                    this.starNum = it?.rate ?: 0
                    this.ratio = it?.ratio ?: 0.0
                })
            // groups.last() is the row just added, so list order and view order stay the same.
            findViewById<LinearLayout>(R.id.rate_panel_progress_container).addView(groups.last())
        }
    }

    private fun applyScoreStyle(scoreType: Int) {
        // Backgrounds apply only under the colored skin; otherwise resource 0 clears any earlier
        // background.
        if (AppConfig2.isColoredSkin()) {
            val bg = when (scoreType) {
                1 -> R.drawable.score_panel_bg_team_blue
                2 -> R.drawable.score_panel_bg_team_red
                else -> R.drawable.score_panel_bg_common
            }
            findViewById<ConstraintLayout>(R.id.rate_panel_content)
                .setBackgroundResource(bg)
        } else {
            findViewById<ConstraintLayout>(R.id.rate_panel_content).setBackgroundResource(0)
        }

        val font = when (scoreType) {
            1 -> R.color.team_blue_primary
            2 -> R.color.team_red_primary
            else -> R.color.common_primary
        }.let { resources.getColor(it) }

        // The big rate number is recolored only under the colored skin, while the state label is
        // always recolored.
        if (AppConfig2.isColoredSkin()) {
            findViewById<TextView>(R.id.rate_panel_rate).setTextColor(font)
        }
        findViewById<TextView>(R.id.rate_panel_state).setTextColor(font)

        val starDrawable = when (scoreType) {
            1 -> resources.getDrawable(R.drawable.score_panel_big_blue_star)
            2 -> resources.getDrawable(R.drawable.score_panel_big_red_star)
            else -> resources.getDrawable(R.drawable.score_panel_big_common_star)
        }
        findViewById<RatingBar>(R.id.rate_panel_rating_bar).setProgressDrawableTiled(starDrawable)
    }

    private fun onRatingChanged(rateId: String?, rating: Float, fromUser: Boolean) {
        Logger2.info(TAG, "onRatingChanged:$rateId, $rating, $fromUser")
        // Programmatic changes, including the revert below, arrive with fromUser false, so this
        // guard keeps the revert from re-entering the publish path.
        if (!fromUser) {
            return
        }

        if (rateId.isNullOrEmpty()) {
            Logger2.error(TAG, "rateId is null or empty")
            return
        }

        // The inherited pre-check can veto the rating; the bar then resets to the stored myRate,
        // or 0 when no data has been set.
        if (!getPreCheckListener().invoke()) {
            Logger2.error(TAG, "preCheck blocked")
            findViewById<RatingBar>(R.id.rate_panel_rating_bar).rating = rateData?.myRate?.toFloat() ?: 0F
            return
        }

        // The result is only logged; the panel does not update its own display from it.
        ServiceLocator.getService(IScoreDataService::class.java).publishScore(rateId, rating) { result ->
            Logger2.info(TAG, "publishScore result: $result")
        }
    }

    private fun openCommentPage(
        view: View,
        @Suppress("UNUSED_PARAMETER")
        scoreType: Int
    ) {
        if (!enableOpenCommentInput) {
            return
        }

        // Only an Activity context can start the page for a result; any other context skips
        // navigation silently.
        view.context
            .let {
                if (it is Activity) {
                    it
                } else {
                    null
                }
            }?.let {
                // Falls back to a param targeting rateId when setCommentRateInfo supplied none;
                // both objects travel as Serializable extras under REQUEST_CODE_COMMENT.
                val commentParam = commentParam ?: CommentParamBuilder().setTargetId(rateId).build()
                ActivityRouteManager.getInstance().jumpForResult(
                    it, "valpage://info_reply", Bundle().apply {
                        putSerializable("commentParam", commentParam as Serializable?)
                        putSerializable("commentRateInfo", commentRateInfo as Serializable?)
                    },
                    REQUEST_CODE_COMMENT
                )
            }
    }

}
