package com.tencent.mlol.agame.armdetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tencent.mlol.agame.impl.R
import org.junit.Assert.assertEquals
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The weapon detail page (declared in the manifest; the code gives it no route) of the codev zone asks for the weapon and
 * shows it (the other zones' skin progress colours are hidden strings, which the page can't parse); a refusal shows the
 * backend's message in place of the weapon.
 */
@RunWith(RobolectricTestRunner::class)
class ArmDetailActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun codevWeaponPageShowsTheWeaponFromTheBackend() {
        server.enqueue("""{"result":0,"data":{"progress":0,"total":0,"gun_data":{"name":"Vandal","type_name":"Rifle"}}}""")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ArmDetailActivity::class.java, Intent(app, ArmDetailActivity::class.java).putExtra("game_zone", "codev"))
            .setup().get()

        val request = server.takeRequest("/go/codev/asset/gun_skin_detail")
        assertTrue(request.body.readUtf8().replace(" ", "").contains("\"from\":\"gl\""))

        val root = activity.window.decorView
        Screens.awaitText(root, "Vandal")
        assertTrue(Screens.texts(root).containsAll(listOf("Vandal", "Rifle")))
    }

    @Test
    fun refusedWeaponShowsTheBackendsMessage() {
        server.enqueue("""{"result":-3,"msg":"Weapon not found"}""")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ArmDetailActivity::class.java, Intent(app, ArmDetailActivity::class.java).putExtra("game_zone", "codev"))
            .setup().get()
        server.takeRequest("/go/codev/asset/gun_skin_detail")

        val message = activity.findViewById<TextView>(R.id.empty_desc)
        Screens.await { message.text.toString() == "Weapon not found" }
        assertEquals("Weapon not found", message.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_content).visibility)
    }
}
