/*
 * Builds the dress-up test activity directly from an explicit intent, presses its two buttons in
 * turn, and after each press reads the body of the request the backend stub received.
 */
package com.tencent.qtl.sns.dressup

import android.content.Intent
import android.widget.EditText
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.qtl.sns.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dress-up test screen sets the typed chat bubble, and the default head when none is typed. */
@RunWith(RobolectricTestRunner::class)
class DressUpTestScreenTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun setsTypedBubbleAndDefaultHead() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(DressUpTestActivity::class.java, Intent(app, DressUpTestActivity::class.java)).setup().get()
        // Two answers are queued, one for each button press below.
        repeat(2) { server.enqueue("""{"result":0,"data":0}""") }

        // The typed bubble id must come back unchanged as chat_bubble_id in the bubble request.
        screen.findViewById<EditText>(R.id.input_bubble_id).setText("chat_7")
        screen.findViewById<View>(R.id.set_chat_bubble).performClick()
        assertEquals("chat_7", JSONObject(server.takeRequest("/go/chat/setting/bubble").body.readUtf8()).getString("chat_bubble_id"))

        // No head id is typed, so the wear request carries head_1 as its dress_id.
        screen.findViewById<View>(R.id.set_head).performClick()
        assertEquals("head_1", JSONObject(server.takeRequest("/go/user_profile/dress/wear").body.readUtf8()).getString("dress_id"))
    }
}
