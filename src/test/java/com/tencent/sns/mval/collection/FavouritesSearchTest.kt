/*
 * One test walks from the favourites screen to its search screen against a stubbed backend. It
 * checks each screen by the feed URL that screen hands its LabelInfoFragment, not by rendered
 * rows. The search screen is built from the intent the favourites screen starts, so the steps must
 * run in this order.
 */
package com.tencent.sns.mval.collection

import android.content.Intent
import android.view.ViewGroup
import com.tencent.container.app.BackendRule
import com.tencent.qt.module_information.view.LabelInfoFragment
import com.tencent.qtl.sns.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * My favourites show the favourites feed; its search button opens the favourites search
 * (valpage://feeds/favorite_search), which shows the feed of favourites matching the typed words.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesSearchTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun favouritesAndTheirSearch() {
        val app = RuntimeEnvironment.getApplication()
        val favourites = Robolectric.buildActivity(ValCollectionActivity::class.java, Intent(app, ValCollectionActivity::class.java)).setup().get()
        val list = favourites.contentFragment as LabelInfoFragment
        // The feed is read from the fragment's "urls" argument, a JSON array. Only its first entry
        // is checked, and it must end with the list path and refreshInterval=2000.
        assertTrue(JSONArray(list.requireArguments().getString("urls")).getString(0).endsWith("/go/favorites/list?refreshInterval=2000"))

        // The search button is taken as the first child of the right-hand nav buttons, so a change
        // in their order breaks this lookup.
        favourites.findViewById<ViewGroup>(R.id.nav_right_buttons).getChildAt(0).performClick()
        val started = shadowOf(favourites).nextStartedActivity
        assertEquals(ValCollectionSearchActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        val search = Robolectric.buildActivity(ValCollectionSearchActivity::class.java, started).setup().get()

        search.findViewById<com.tencent.wegamex.components.search.SearchBarView>(R.id.searchBar).etInput.setText("ace")
        // Pending fragment transactions are run now, so the container's fragment is the one made
        // for the typed keyword.
        search.supportFragmentManager.executePendingTransactions()
        val found = search.supportFragmentManager.findFragmentById(R.id.container) as LabelInfoFragment
        assertTrue(JSONArray(found.requireArguments().getString("urls")).getString(0).endsWith("/go/favorites/list?keyword=ace"))
    }
}
