package com.tencent.sns.mval.tool

import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.qtl.sns.R
import android.os.Looper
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
 * are saved. A load the server refuses shows its message and the reload text in place of the grid.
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
    }

    @Test
    fun editedToolsSaveOnlyAsFourAndTheLastEntry() {
        val mine = (1..5).joinToString(",") { """{"id":$it,"title":"T$it"}""" }
        server.answerByPath(mapOf("/go/mine/card/get_tool_list" to """{"result":0,"data":{"my_tools":[$mine],"left_tools":[{"id":6,"title":"T6"}]}}"""))
        val activity = Robolectric.buildActivity(ValToolSetUpActivity::class.java).setup().visible().get()
        server.takeRequest("/go/mine/card/get_tool_list")
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        Screens.await { grid.adapter!!.itemCount == 8 }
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
}
