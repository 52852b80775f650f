/*
 * Keeps ball views by key, plus the set of keys that should be visible. It also builds a new tips
 * view on each call and hands it to TopViewManager. showFloatingBall moves a ball into the decor
 * view of the activity now on top. A lifecycle callback, registered at construction only when
 * FloatingContext.get() is an Application, replays showFloatingBall for every shown key on each
 * activity resume. A key requested while no usable screen is on top stays recorded, so its ball
 * appears on the next resume.
 */
package com.tencent.mlol.floatingview.impl

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mlol.floatingview.api.BaseFloatingView
import com.tencent.mlol.floatingview.api.FloatingContext
import com.tencent.mlol.floatingview.api.FloatingViewCallback
import com.tencent.mlol.floatingview.api.IFloatingViewService
import com.tencent.mlol.floatingview.api.TipsInfo
import com.tencent.mlol.floatingview.impl.topview.TopViewManager
import com.tencent.mlol.floatingview.impl.topview.tips.CommonFloatingTipsView
import com.tencent.mlol.floatingview.impl.topview.tips.TipsCache
import com.tencent.mlol.floatingview.impl.topview.tips.TipsClickListener

/**
 * Shows floating tips and balls over the screen on top (a shown ball moves onto each screen that
 * comes on top); never over a screen that is a FloatingViewCallback (splash, update).
 */
class FloatingViewServiceImpl : IFloatingViewService {
    /**
     * Views added by addFloatingBall; adding with an existing key replaces the map entry.
     */
    private val balls = HashMap<String, BaseFloatingView>()
    /**
     * Keys the caller wants visible; only hideFloatingBall and removeFloatingBall take a key out.
     */
    private val shownBalls = HashSet<String>()

    init {
        (FloatingContext.get() as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Iterates a copy because showFloatingBall writes into shownBalls while the loop runs.
            override fun onActivityResumed(activity: Activity) = shownBalls.toList().forEach { showFloatingBall(it) }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun showFloatingTips(info: TipsInfo?) {
        info ?: return
        // With no top activity the tip is dropped, not queued.
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity is FloatingViewCallback) {
            return
        }
        val view = CommonFloatingTipsView(activity)
        view.setData(info)
        view.setOnClickListener(TipsClickListener(info))
        // Cached under one fixed id, so a newer tip replaces the older cache entry.
        TipsCache.put(TipsCache.VIEW_ID, view)
        TopViewManager.getInstance().show(activity, view, TIPS_DURATION_MS)
    }

    override fun addFloatingBall(key: String, view: BaseFloatingView) {
        balls[key] = view
    }

    override fun showFloatingBall(key: String) {
        val ball = balls[key] ?: return
        // Recorded before the activity checks, so a ball asked for over a FloatingViewCallback
        // screen still shows on the next resume.
        shownBalls.add(key)
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity is FloatingViewCallback) {
            return
        }
        val decor = activity.window.decorView as? ViewGroup ?: return
        // Compares by reference: if the ball is already in this decor (the same activity resumed
        // again), it is only made visible, not re-added.
        if (ball.parent !== decor) {
            (ball.parent as? ViewGroup)?.removeView(ball)
            // Pinned to the right edge, centred vertically, inset from the edge by the ball's own
            // margin.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
            params.marginEnd = ball.getMarginEdge()
            decor.addView(ball, params)
        }
        // Undoes a GONE left by hideFloatingBall.
        ball.visibility = View.VISIBLE
    }

    override fun hideFloatingBall(key: String) {
        shownBalls.remove(key)
        // The view stays attached and is only hidden; a later showFloatingBall makes it visible in
        // place.
        balls[key]?.visibility = View.GONE
    }

    override fun removeFloatingBall(key: String) {
        shownBalls.remove(key)
        // An unknown key stops here, after the shown set is cleaned.
        val ball = balls.remove(key) ?: return
        (ball.parent as? ViewGroup)?.removeView(ball)
    }

    companion object {
        /**
         * Display time passed to TopViewManager: 5000 ms, that is 5 seconds per tip.
         */
        private const val TIPS_DURATION_MS = 5000L
    }
}
