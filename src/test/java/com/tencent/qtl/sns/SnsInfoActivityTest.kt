package com.tencent.qtl.sns

import android.content.Intent
import android.widget.TextView
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The personal info page (its manifest entry, extra "uuid") shows the user the backend answers in
 * its header and, under it, the user's dress-up entry that the backend gives for that user.
 */
@RunWith(RobolectricTestRunner::class)
class SnsInfoActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun infoPageShowsTheUserAndTheDressUpEntry() {
        repeat(2) { server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"u5","name":"Omen"}}]}""") }
        repeat(2) { server.enqueue("""{"result":0,"data":{"content":"Neon bubble","intent":"valpage://dress_home"}}""") }
        AppContext.setSession("u5", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "u5")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()

            val dress = JSONObject(server.takeRequest("/go/user_profile/dress/homepage_content").body.readUtf8())
            assertEquals("u5", dress.getString("uuid"))
            val content = activity.findViewById<android.view.View>(android.R.id.content)
            Screens.awaitText(content, "Neon bubble")
            assertTrue(Screens.texts(content).contains("Neon bubble"))
            assertEquals("Omen", activity.findViewById<TextView>(R.id.sns8_profile_name).text.toString())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
