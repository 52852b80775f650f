package com.tencent.mlol.floatingview.api

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A floating ball: it can be dragged, and a touch that does not move is a click.
 */
open class BaseFloatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface FloatingViewListener {
        fun onClick(view: BaseFloatingView?, event: MotionEvent)
    }

    protected var handled = false
    private var ignoreOrientation = false
    private var listener: FloatingViewListener? = null
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    fun setFloatingViewListener(listener: FloatingViewListener?) {
        this.listener = listener
    }

    /** True keeps the ball where it is when the screen turns. */
    fun setIgnoreOrientation(ignore: Boolean) {
        ignoreOrientation = ignore
    }

    /** Whether the view handled the last touch itself. */
    open fun isHandled(): Boolean = handled

    open fun getViewHeight(): Int = height

    /** The distance kept from the screen edge the ball snaps to. */
    open fun getMarginEdge(): Int = 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (Math.abs(event.rawX - downX) > slop || Math.abs(event.rawY - downY) > slop) {
                    moved = true
                }
                if (moved) {
                    translationX += event.rawX - downX
                    translationY += event.rawY - downY
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> if (!moved && !isHandled()) {
                listener?.onClick(this, event)
            }
        }
        return true
    }
}
