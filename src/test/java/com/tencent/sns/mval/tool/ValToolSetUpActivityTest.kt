package com.tencent.sns.mval.tool

import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.qtl.sns.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The tool setup screen loads the user's tools and the others from the backend into its grid. */
@RunWith(RobolectricTestRunner::class)
class ValToolSetUpActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun toolsFromBackendFillTheGrid() {
        server.enqueue("""{"result":0,"data":{
            "my_tools":[{"id":1,"title":"Map"},{"id":2,"title":"Agents"}],
            "left_tools":[{"id":3,"title":"Weapons"}]}}""")

        val activity = Robolectric.buildActivity(ValToolSetUpActivity::class.java).setup().get()
        val request = server.takeRequest()
        assertEquals("/go/mine/card/get_tool_list", request.requestUrl!!.encodedPath())
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val end = System.currentTimeMillis() + 10_000
        while ((grid.adapter?.itemCount ?: 0) < 5 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // header, 2 of mine, the "other" header, 1 other
        assertEquals(5, grid.adapter!!.itemCount)
    }
}
