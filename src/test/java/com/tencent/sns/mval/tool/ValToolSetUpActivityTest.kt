package com.tencent.sns.mval.tool

import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.qtl.sns.R
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The tool setup screen loads the user's tools and the others from the backend into its grid; in edit mode a tap moves
 * a tool between the two parts (an added one goes before the fixed last entry), and only four tools and that entry
 * are saved. A load the server refuses shows its message and the reload text in place of the grid; a
 * reload the server answers shows the grid without them.
 */
@RunWith(RobolectricTestRunner::class)
class ValToolSetUpActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun toolsFromBackendFillTheGrid() {
        server.answerByPath(mapOf("/go/mine/card/get_tool_list" to """{"result":0,"data":{
            "my_tools":[{"id":1,"title":"Map"},{"id":2,"title":"Agents"}],
            "left_tools":[{"id":3,"title":"Weapons"}]}}"""))

        val activity = Robolectric.buildActivity(ValToolSetUpActivity::class.java).setup().get()
        val request = server.takeRequest("/go/mine/card/get_tool_list")
        assertEquals("/go/mine/card/get_tool_list", request.requestUrl!!.encodedPath())
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        Screens.await { (grid.adapter?.itemCount ?: 0) >= 5 }
        // header, 2 of mine, the "other" header, 1 other
        assertEquals(5, grid.adapter!!.itemCount)
    }

    @Test
    fun failedLoadShowsTheServersMessageInPlaceOfTheGrid() {
        server.answerByPath(mapOf("/go/mine/card/get_tool_list" to """{"result":5,"msg":"Tools busy"}"""))
        val activity = Robolectric.buildActivity(ValToolSetUpActivity::class.java).setup().get()
        server.takeRequest("/go/mine/card/get_tool_list")
        val desc = activity.findViewById<TextView>(R.id.empty_desc)
        Screens.await { desc.text.toString() == "Tools busy" }
        assertEquals("Tools busy", desc.text.toString())
        assertEquals("点击重新加载", activity.findViewById<TextView>(R.id.empty_load_bth).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recycler_view).visibility)

        // a reload the server answers shows the grid, and the message and the reload text go with the empty view
        server.answerByPath(mapOf("/go/mine/card/get_tool_list" to """{"result":0,"data":{"my_tools":[{"id":1,"title":"Map"}],"left_tools":[]}}"""))
        activity.findViewById<View>(R.id.empty_load_bth).performClick()
        Screens.await { activity.findViewById<View>(R.id.recycler_view).visibility == View.VISIBLE }
        assertEquals(listOf(false, false), listOf(desc.isShown, activity.findViewById<View>(R.id.empty_load_bth).isShown))
    }

    @Test
    fun editedToolsSaveOnlyAsFourAndTheLastEntry() {
        val activity = openWithFiveTools()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun tap(view: View) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Screens.layOut(activity.window.decorView)
            view.performClick()
        }
        fun tapRow(position: Int) {
            Screens.layOut(activity.window.decorView)
            tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
        }
        tap(activity.findViewById<ViewGroup>(R.id.nav_right_buttons).getChildAt(0))

        tapRow(7)
        assertEquals("首页最多展示4个工具，请先移除1个再添加。", ShadowToast.getTextOfLatestToast())
        tapRow(1)
        tap(activity.findViewById(R.id.btn_save))
        assertEquals("至少选中4个工具", ShadowToast.getTextOfLatestToast())
        tapRow(7)
        tap(activity.findViewById(R.id.btn_save))

        val saved = JSONObject(server.takeRequest("/go/mine/card/set_tool").body.readUtf8()).getJSONArray("my_tools")
        assertEquals(listOf(2, 3, 4, 6, -10000), (0 until saved.length()).map { saved.getJSONObject(it).getInt("id") })
    }

    @Test
    fun toolHeldAndDraggedToTheNextPlaceIsSavedThere() {
        val activity = openWithFiveTools()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val root = activity.window.decorView
        Screens.layOut(root)
        // a finger held on the first of the five tools across the screen, then slid to the second's place
        val y = IntArray(2).also { grid.getLocationInWindow(it) }[1] + grid.findViewHolderForAdapterPosition(1)!!.itemView.let { it.top + it.height / 2f }
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Int) = root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y, 0))
        touch(MotionEvent.ACTION_DOWN, 108)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        for (x in 128..328 step 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            touch(MotionEvent.ACTION_MOVE, x)
            Screens.layOut(root)
        }
        touch(MotionEvent.ACTION_UP, 328)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btn_save).performClick()

        val saved = JSONObject(server.takeRequest("/go/mine/card/set_tool").body.readUtf8()).getJSONArray("my_tools")
        assertEquals(listOf(2, 1, 3, 4, -10000), (0 until saved.length()).map { saved.getJSONObject(it).getInt("id") })
    }

    /** The screen with five tools of the user's and one other, once the grid shows them (two headers and the fixed last entry beside). */
    private fun openWithFiveTools(): ValToolSetUpActivity {
        val mine = (1..5).joinToString(",") { """{"id":$it,"title":"T$it"}""" }
        server.answerByPath(mapOf("/go/mine/card/get_tool_list" to """{"result":0,"data":{"my_tools":[$mine],"left_tools":[{"id":6,"title":"T6"}]}}"""))
        val activity = Robolectric.buildActivity(ValToolSetUpActivity::class.java).setup().visible().get()
        server.takeRequest("/go/mine/card/get_tool_list")
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        Screens.await { grid.adapter!!.itemCount == 8 }
        return activity
    }
}
