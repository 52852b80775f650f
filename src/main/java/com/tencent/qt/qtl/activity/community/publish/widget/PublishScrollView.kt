/*
 * A single flag turns off both halves of the ScrollView's touch handling; while the flag is false,
 * the view behaves as a plain ScrollView.
 */
package com.tencent.qt.qtl.activity.community.publish.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/** The publish page's scroll view; scrolling is switched off while the topic picker is shown. */
class PublishScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var disableScroll = false

    fun setDisableScroll(disable: Boolean) {
        disableScroll = disable
    }

    /**
     * While disabled, the view neither takes gestures from its children nor consumes touches
     * itself, so children still get their taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !disableScroll && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = !disableScroll && super.onTouchEvent(ev)
}
