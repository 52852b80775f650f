package com.tencent.mlol.agame.armdetail

import android.content.Intent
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
 * shows it (the other zones' skin progress colours are hidden strings, which the page can't parse).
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
}
