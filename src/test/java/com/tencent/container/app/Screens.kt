package com.tencent.container.app

import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What a screen shows, for the tests: its texts, laid out on a 1080x1920 screen. */
object Screens {
    @JvmStatic
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @JvmStatic
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** A finger's tap on the view (not only a click call), at its centre or x pixels in from its left: a touch down and up through its window, then the main looper runs. */
    @JvmStatic
    fun tap(view: View, x: Float = view.width / 2f) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + view.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    /** What the refresh layout calls when the user pulls up at the end of its list. */
    @JvmStatic
    fun pullUp(layout: SmartRefreshLayout) = (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
        .apply { isAccessible = true }.get(layout) as OnLoadMoreListener).onLoadMore(layout)

    /** Opens the page in the page container through the router (valpage://container?uri=...), as a link does; the started container. */
    @JvmStatic
    fun openInContainer(page: String): FragmentUriActivity {
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", page).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        return Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds; fails if it never does. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        var met = condition()
        while (!met && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            met = condition()
        }
        assertTrue("condition never met", met)
    }

    /** Runs the main looper and lays the view out until it shows the text, for at most 10 seconds; fails if it never does. */
    fun awaitText(view: View, text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && !texts(view).contains(text)) {
            ShadowLooper.idleMainLooper()
            layOut(view)
            Thread.sleep(20)
        }
        assertTrue("no \"$text\" in ${texts(view)}", texts(view).contains(text))
    }
}
