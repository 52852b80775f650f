/*
 * Parses a card body with Gson into CampusHeaderInfoEntity536, wraps it in a CampusHeaderFeedItem
 * inside a RecyclerView, and checks the texts and visibilities of the laid-out card.
 */
package com.tencent.qt.module_information.view.viewbuild

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.container.app.Screens
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.entity.CampusHeaderInfoEntity536
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The campus header card shows its school, members, online count and pioneer; without a pioneer it keeps the place empty. */
@RunWith(RobolectricTestRunner::class)
class CampusHeaderFeedItemTest {

    private fun show(activity: Activity, body: String): RecyclerView {
        // The body is placed under feedNews.body, the shape the entity reads; Gson leaves any
        // field missing from the body unset.
        val card = Gson().fromJson("{\"feedNews\":{\"body\":$body}}", CampusHeaderInfoEntity536::class.java)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(CampusHeaderFeedItem(activity, card)) }
        activity.setContentView(list)
        Screens.layOut(list)
        return list
    }

    @Test
    fun headerShowsTheSchoolAndItsPioneer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var list = show(activity, "{\"title\":\"Riverside High\",\"member_count\":\"1,204\",\"online_count\":\"37\"," +
            "\"pioneer_name\":\"Kay\",\"cert_text\":\"Certified\"}")

        // The counts come back exactly as the strings given, and the card adds the fixed pioneer
        // label itself.
        assertTrue(Screens.texts(list).containsAll(listOf("Riverside High", "1,204", "37", "高校先锋：", "Kay", "Certified")))
        // A second card replaces the content view, and list is reassigned so the lookups below
        // reach the new card, which has only a title.
        list = show(activity, "{\"title\":\"Riverside High\"}")
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.campus_pioneer_layout).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.campus_member_count).visibility)
    }
}
