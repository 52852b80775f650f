/*
 * Exercises AGameFilterDialog with two filters built in memory: a Type filter and a Sub filter
 * whose fourth argument names Type's key. Local helpers act like a user. open lays out the dialog,
 * taps a row and returns the option list of any new dialog, or null when the tap opened none.
 * picked reads a row's shown pick, and options lists an option dialog's adapter. The order of
 * steps matters, because each Type pick changes what Sub offers and keeps.
 */
package com.tencent.mlol.agame.impl.map.filter

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.Screens
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FilterData
import com.tencent.mlol.agame.impl.map.data.FilterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The map filter dialog: a filter that depends on another offers only the options of the parent's pick (and those
 * of no parent), tells its alert while the parent has none, drops its pick when the parent changes to another,
 * and confirming hands on the picks in filter order.
 */
@RunWith(RobolectricTestRunner::class)
class AGameFilterDialogTest {

    @Test
    fun dependentFilterFollowsItsParent() {
        val guide = FilterItem("Guide", "g", null, null)
        val video = FilterItem("Video", "v", null, null)
        // Type has no parent and no alert, and its items name no parent value.
        val type = FilterData("Type", "pick", "type", null, null, false, listOf(guide, video), null)
        // Each Sub item's fourth argument names the Type value it belongs to: A under g, B under
        // v, and C with null under none, so C is offered for either pick.
        val sub = FilterData("Sub", "pick", "sub", "type", "Pick a type first", false, listOf(
            FilterItem("A", "a", null, "g"), FilterItem("B", "b", null, "v"), FilterItem("C", "c", null, null)), null)
        var confirmed: List<FilterItem>? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AGameFilterDialog(activity).setData(listOf(type, sub))
            .setItemSelectedListener(object : AGameFilterView.OnFilterSelectedListener {
                override fun onSelected(selected: List<FilterItem>?) {
                    confirmed = selected
                }

                override fun onOpen() = Unit
                override fun onDismiss() = Unit
                override fun onReset() = Unit
            })
        dialog.show()
        val rows = dialog.findViewById<AGameFilterView>(R.id.filter_view).findViewById<RecyclerView>(R.id.recycler_view)
        // Compares the latest dialog before and after the tap to tell whether the row opened an
        // option list.
        fun open(row: Int): ListView? {
            Screens.layOut(dialog.window!!.decorView)
            val before = ShadowDialog.getLatestDialog()
            rows.getChildAt(row).findViewById<android.view.View>(R.id.content_layout).performClick()
            val latest = ShadowDialog.getLatestDialog()
            // The option list is found by the id in the qtl module's R class.
            return if (latest === before) null else latest.findViewById(com.tencent.qt.qtl.R.id.list)
        }
        fun picked(row: Int): String {
            // Idling the main looper lets posted row updates run before the text is read.
            ShadowLooper.idleMainLooper()
            Screens.layOut(dialog.window!!.decorView)
            return rows.getChildAt(row).findViewById<TextView>(R.id.content).text.toString()
        }
        fun options(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

        // With no Type picked, tapping Sub opens nothing and shows Sub's alert as a toast instead.
        assertEquals(null, open(1))
        assertEquals("Pick a type first", ShadowToast.getTextOfLatestToast())

        // Picking Guide (g) narrows Sub to the items under g plus those with no parent: A and C.
        shadowOf(open(0)!!).performItemClick(0)
        val subOptions = open(1)!!
        assertEquals(listOf("A", "C"), options(subOptions))
        shadowOf(subOptions).performItemClick(0)
        assertEquals("A", picked(1))

        // Switching Type to Video (v) clears Sub's pick, which then shows as empty text, and Sub
        // now offers B and C.
        shadowOf(open(0)!!).performItemClick(1)
        assertEquals("", picked(1))
        // The option dialog is dismissed right after it is read, so no Sub option is picked.
        assertEquals(listOf("B", "C"), options(open(1)!!.also { ShadowDialog.getLatestDialog().dismiss() }))

        dialog.findViewById<android.view.View>(R.id.conform).performClick()
        // Only Type's pick remains, so the listener gets one item, the same Video instance passed
        // in.
        assertEquals(1, confirmed!!.size)
        assertSame(video, confirmed!![0])
    }
}
