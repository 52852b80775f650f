/*
 * Binds a Gson-parsed CybercafeInfo to a CybercafeInfoView in a bare activity, then checks its
 * texts, its picture, its count of reward icons and the activity its switch button starts.
 */
package com.tencent.qt.module_information.view.widget

import android.app.Activity
import android.net.Uri
import android.view.View
import com.google.gson.Gson
import com.tencent.container.app.Screens
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.entity.CybercafeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chosen cybercafe shows its picture, name, reward icons and tags; the switch opens its switch link. */
@RunWith(RobolectricTestRunner::class)
class CybercafeInfoViewTest {

    @Test
    fun cafeShowsItselfAndSwitches() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CybercafeInfoView(activity)
        // switch_intent and tagList are read under their JSON names; of the three reward icon
        // addresses, one is empty.
        view.setData(Gson().fromJson("{\"name\":\"Spike Cafe\",\"icon\":\"https://img.example/cafe.png\"," +
            "\"rewardIcons\":[\"https://img.example/r1.png\",\"\",\"https://img.example/r2.png\"],\"tagList\":[{\"title\":\"Quiet\"}],\"switch_intent\":\"valpage://news?cafe=2\"}",
            CybercafeInfo::class.java))

        assertTrue(Screens.texts(view).containsAll(listOf("Spike Cafe", "Quiet")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cybercafe_img).visibility)
        // an empty icon address is left out
        assertEquals(2, view.findViewById<android.view.ViewGroup>(R.id.reward_icon_container).childCount)
        view.findViewById<View>(R.id.switch_btn).performClick()
        // The started intent is flattened with toUri and then decoded, so the switch link is found
        // even when it is carried encoded inside another link.
        assertTrue(Uri.decode(shadowOf(activity).nextStartedActivity.toUri(0)).contains("news?cafe=2"))
    }
}
