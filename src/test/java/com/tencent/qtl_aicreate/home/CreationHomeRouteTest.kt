package com.tencent.qtl_aicreate.home

import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.AiCreateHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** valCreate://openHome opens the creation home, which shows the functions the backend allows. */
@RunWith(RobolectricTestRunner::class)
class CreationHomeRouteTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun homeShowsAllowedFunctions() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        assertTrue(ActivityRouteManager.getInstance().jump(host, "valCreate://openHome?zm_source=1"))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AiCreateHomeActivity::class.java.name, intent.resolveActivity(host.packageManager)!!.className)
        val home = Robolectric.buildActivity(AiCreateHomeActivity::class.java, intent).setup().get()
        backend.enqueue("""{"result":0,"data":{"result_list":[{"action":"add_tft_lineup","result":0,"extra":"{\"title\":\"云顶阵容\"}"}]}}""")

        assertEquals("/go/ugc_control/action/check", backend.takeRequest("/go/ugc_control/action/check").requestUrl!!.encodedPath())
        Screens.awaitText(home.window.decorView, "云顶阵容")
        assertTrue(Screens.texts(home.window.decorView).contains("云顶阵容"))
    }
}
