/*
 * Builds a horizontal banner in code and updates it only through showState, which subclasses call
 * with each new state; a posted Runnable does the timed hide, and every later call cancels it, so
 * only the latest Success can hide the banner.
 */
package com.tencent.mlol.community.api

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * The banner of a post being published: its cover, its text (title while publishing, the message
 * after) and the upload progress. None hides it; after Success it hides itself a moment later and
 * tells the DelayHideListener.
 */
open class PublishingStateDelegateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface DelayHideListener {
        fun onDelayHide()
    }

    private val coverView = ImageView(context)
    private val textView = TextView(context)
    private val progressView = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var delayHideListener: DelayHideListener? = null
    /**
     * Runs on the UI thread through postDelayed; it hides the banner but leaves state at Success,
     * so the listener still sees the state that set the timer.
     */
    private val delayHide = Runnable {
        visibility = View.GONE
        delayHideListener?.onDelayHide()
    }

    var state: PublishingState = PublishingState.None
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 40 dp in pixels, e.g. 80 px at density 2.0; the progress bar gets twice that width.
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(coverView, LayoutParams(size, size))
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progressView, LayoutParams(size * 2, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    fun setDelayHideListener(listener: DelayHideListener?) {
        delayHideListener = listener
    }

    fun getText(): CharSequence = textView.text

    protected fun showState(state: PublishingState, progress: Int, text: String?, cover: String?) {
        this.state = state
        // Cancels a pending hide first, so a Publishing or Failed state shown within 3000 ms of a
        // Success is not hidden by the old timer.
        removeCallbacks(delayHide)
        if (state == PublishingState.None) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        textView.text = text ?: ""
        progressView.visibility = if (state == PublishingState.Publishing) View.VISIBLE else View.GONE
        progressView.progress = progress
        // A null or empty cover leaves the previous image in place.
        if (!cover.isNullOrEmpty()) {
            Glide.with(this).load(cover).into(coverView)
        }
        if (state == PublishingState.Success) {
            postDelayed(delayHide, HIDE_DELAY_MS)
        }
    }

    companion object {
        const val HIDE_DELAY_MS = 3000L
    }
}
