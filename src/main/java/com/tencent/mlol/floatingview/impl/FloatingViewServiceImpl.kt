/*
 * Keeps floating balls in a map by key and attaches them to the top activity's decor view when
 * shown. Tips are built fresh each time and handed to TopViewManager for five seconds. Both show
 * paths stop silently when there is no top activity or when it is a FloatingViewCallback. A ball
 * is registered once with addFloatingBall, then shown, hidden or removed by that key.
 */
package com.tencent.mlol.floatingview.impl

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mlol.floatingview.api.BaseFloatingView
import com.tencent.mlol.floatingview.api.FloatingViewCallback
import com.tencent.mlol.floatingview.api.IFloatingViewService
import com.tencent.mlol.floatingview.api.TipsInfo
import com.tencent.mlol.floatingview.impl.topview.TopViewManager
import com.tencent.mlol.floatingview.impl.topview.tips.CommonFloatingTipsView
import com.tencent.mlol.floatingview.impl.topview.tips.TipsCache
import com.tencent.mlol.floatingview.impl.topview.tips.TipsClickListener

/**
 * Shows floating tips and balls over the screen on top; never over a screen that is a
 * FloatingViewCallback (splash, update).
 */
class FloatingViewServiceImpl : IFloatingViewService {
    /**
     * Holds strong references, so a ball stays in memory, even while hidden, until
     * removeFloatingBall.
     */
    private val balls = HashMap<String, BaseFloatingView>()

    override fun showFloatingTips(info: TipsInfo?) {
        info ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity is FloatingViewCallback) {
            return
        }
        val view = CommonFloatingTipsView(activity)
        view.setData(info)
        view.setOnClickListener(TipsClickListener(info))
        // Registered under VIEW_ID so a tap can find the view; a newer tip replaces the older
        // entry.
        TipsCache.put(TipsCache.VIEW_ID, view)
        TopViewManager.getInstance().show(activity, view, TIPS_DURATION_MS)
    }

    override fun addFloatingBall(key: String, view: BaseFloatingView) {
        balls[key] = view
    }

    override fun showFloatingBall(key: String) {
        val ball = balls[key] ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity is FloatingViewCallback) {
            return
        }
        val decor = activity.window.decorView as? ViewGroup ?: return
        // A ball moved to another activity is first detached from its old parent, since a view can
        // have only one parent. A ball already in this decor keeps its layout params.
        if (ball.parent !== decor) {
            (ball.parent as? ViewGroup)?.removeView(ball)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
            params.marginEnd = ball.getMarginEdge()
            decor.addView(ball, params)
        }
        ball.visibility = View.VISIBLE
    }

    override fun hideFloatingBall(key: String) {
        // Hiding keeps the view attached; an unknown key does nothing.
        balls[key]?.visibility = View.GONE
    }

    override fun removeFloatingBall(key: String) {
        val ball = balls.remove(key) ?: return
        (ball.parent as? ViewGroup)?.removeView(ball)
    }

    companion object {
        private const val TIPS_DURATION_MS = 5000L
    }
}
