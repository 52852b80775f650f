package com.tencent.qtl.setting

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The RN load records page (its manifest entry): with no bundle loaded it shows its empty view instead of the list. */
@RunWith(RobolectricTestRunner::class)
class RnRecordActivityTest {
    @Test
    fun noLoadedBundleShowsTheEmptyView() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RnRecordActivity.launch(host)
        val page = Robolectric.buildActivity(RnRecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.rn_record_empty).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.rn_record_list).visibility)
    }
}
