/*
 * Adds LoginFailTipsFragment to a bare FragmentActivity, switches Robolectric's active network off
 * and back on, and checks the tip's visibility after each change.
 */
package com.tencent.qt.qtl.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.qt.qtl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The login-failed tip shows while the network is gone and hides again when it comes back. */
@RunWith(RobolectricTestRunner::class)
class LoginFailTipsFragmentTest {
    @Test
    fun tipFollowsTheNetworkStateTheStartedAppWatches() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LoginFailTipsFragment()
        // commitNow makes the fragment's view exist before requireView below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val tip = fragment.requireView().findViewById<View>(R.id.login_fail_content)
        // The tip starts hidden while the default network is up.
        assertEquals(View.GONE, tip.visibility)

        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Keeps the current network so it can be restored afterwards.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // Changing the shadow's network sends nothing by itself; the app reacts to this broadcast,
        // which is delivered when the main looper idles.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, tip.visibility)

        connectivity.setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, tip.visibility)
    }
}
