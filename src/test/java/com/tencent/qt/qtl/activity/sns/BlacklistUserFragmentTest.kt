/*
 * Puts one user on the SNS service's blacklist, then mounts the routed fragment twice in a plain
 * FragmentActivity, once with that user's id and once with another. It then reads the visibility
 * of the fragment's root view each time. The user id reaches the fragment only through its
 * arguments, set before the commit.
 */
package com.tencent.qt.qtl.activity.sns

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A user's page puts valpage://black/user/fragment in: it shows its notice only for a user on the blacklist. */
@RunWith(RobolectricTestRunner::class)
class BlacklistUserFragmentTest {
    @Test
    fun noticeShowsForABlacklistedUserOnly() {
        // The entry must exist before the fragment is created, so that its check sees it.
        ServiceLocator.getService(ISnsDataService::class.java).addToBlackList("bad1", null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Each call creates a new fragment that replaces the previous one, so the two checks share
        // no fragment state. commitNow and the looper idle let the fragment finish its check
        // before its root visibility is read.
        fun shown(uuid: String): Int {
            val fragment = FragmentRouter.getInstance().create(activity, "valpage://black/user/fragment")!!
            // The router's fragment already has an arguments Bundle, and userId is added to it.
            fragment.arguments!!.putString("userId", uuid)
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
            ShadowLooper.idleMainLooper()
            return fragment.requireView().visibility
        }
        assertEquals(View.VISIBLE, shown("bad1"))
        assertEquals(View.GONE, shown("friend2"))
    }
}
