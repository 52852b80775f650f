/*
 * Draws one row of a rating distribution: up to five star icons for the row's star value, plus a
 * 0–100 progress bar with a percentage label for its share. The three public properties are
 * observable, so each assignment redraws the affected part at once: scoreType redraws both stars
 * and progress, starNum only the stars, and ratio only the progress. The init block inflates the
 * layout before anything can trigger a redraw, then reads an optional starting star count from XML
 * attributes.
 */
package com.tencent.mlol.score.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.container.app.AppConfig2
import com.tencent.kit.dsl.formatDecimal
import com.tencent.mlol.score.R
import kotlin.properties.Delegates

class RatePanelProgressGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 评分类型
     */
    var scoreType: Int by Delegates.observable(1) { _, _, _ ->
        updateStars()
        updateProgress()
    }

    /**
     * 评分
     */
    var starNum: Int by Delegates.observable(5) { _, _, _ ->
        updateStars()
    }

    /**
     * 所占比例
     */
    var ratio: Double by Delegates.observable(0.0) { _, _, _ ->
        updateProgress()
    }

    /**
     * Inflation must come first because every update method looks up child views; the explicit
     * calls are needed because observable callbacks do not fire for initial values.
     */
    init {
        inflate(context, R.layout.rate_panel_progress_group, this)
        readAttributes(context, attrs)
        updateStars()
        updateProgress()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            with(context.obtainStyledAttributes(attrs, R.styleable.RatePanelProgressGroup)) {
                // Assigning starNum here already triggers updateStars through its observer.
                starNum = getInt(R.styleable.RatePanelProgressGroup_startNum, 5)
                recycle()
            }
        }
    }

    private fun updateStars() {
        with(
            listOf(
                findViewById<ImageView>(R.id.score_progress_star_1),
                findViewById<ImageView>(R.id.score_progress_star_2),
                findViewById<ImageView>(R.id.score_progress_star_3),
                findViewById<ImageView>(R.id.score_progress_star_4),
                findViewById<ImageView>(R.id.score_progress_star_5)
            )
        ) {
            // Values above 5 leave the icons unchanged, since only five star views exist.
            if (starNum > 5) {
                return
            }

            // The plain skin shows filled and empty stars; other skins show only the filled count,
            // in team colors.
            if (AppConfig2.isPlainSkin()) {
                applyStarsByNum(this)
            } else {
                applyColoredStars(this)
            }
        }
    }

    private fun applyColoredStars(list: List<ImageView>) {
        val starDrawable = when (scoreType) {
            1 -> R.drawable.score_panel_progress_team_blue_star
            2 -> R.drawable.score_panel_progress_team_red_star
            else -> R.drawable.score_panel_progress_star_enable
        }
        list.forEach { it.setImageResource(starDrawable) }
        // Hides the first 5 - starNum icons, so with starNum 3 indices 0 and 1 become invisible
        // and the last three remain.
        repeat(5 - starNum) { list[it].visibility = INVISIBLE }
    }

    private fun applyStarsByNum(list: List<ImageView>) {
        // With starNum 3, indices 0–2 get the enabled star and indices 3 and 4 the disabled one.
        for (i in 0 until starNum) {
            list[i].setImageResource(R.drawable.score_panel_progress_star_enable)
        }
        for (i in starNum until 5) {
            list[i].setImageResource(R.drawable.score_panel_progress_star_disable)
        }
    }

    private fun updateProgress() {
        val progressBar = findViewById<ProgressBar>(R.id.score_progress)
        val progressText = findViewById<TextView>(R.id.score_progress_text)

        progressBar.max = 100
        // ratio is treated as a fraction of 1: 0.4567 gives progress 45 because toInt truncates,
        // while the label formats 45.67 to two decimals.
        progressBar.progress = (ratio * 100).toInt()
        progressText.text = "${(ratio * 100).formatDecimal(2)}%"
        val ratioDrawable = when (scoreType) {
            1 -> R.drawable.score_team_blue_progress
            2 -> R.drawable.score_team_red_progress
            else -> R.drawable.score_common_progress
        }
        progressBar.progressDrawable = resources.getDrawable(ratioDrawable, null)
    }
}
