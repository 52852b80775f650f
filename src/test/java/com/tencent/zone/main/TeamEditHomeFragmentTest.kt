package com.tencent.zone.main

import android.net.Uri
import android.os.Looper
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home wrap opens the team-edit tab inside it; a user without access sees the no-permission panel; the tab pages get the link to open when done. */
@RunWith(RobolectricTestRunner::class)
class TeamEditHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun wrappedTeamEditTabShowsNoPermissionPanelForCode1003() {
        server.enqueue("{\"code\":1003,\"msg\":\"no role\"}")
        val wrap = Uri.parse("valpage://home_wrap_ui").buildUpon()
            .appendQueryParameter("uri", "valpage://team_edit_home?zone=val").build().toString()
        val activity = Screens.openInContainer(wrap)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("/go/team/topic_invite/tabs", server.takeRequest().requestUrl!!.encodedPath())
        val home = activity.contentFragment as HomeWrapFragment
        val page = home.childFragmentManager.findFragmentById(R.id.fragment_container) as TeamEditHomeFragment
        val panel = page.requireView().findViewById<View>(R.id.fl_no_permission_container)
        Screens.await { panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)
        // outside the default zone the top bar's back button closes the page
        page.getTopView()!!.backButton!!.performClick()
        assertTrue(activity.isFinishing)
    }

    /** The page hands the link to open after the edit (its finishIntent) on to each of its tab pages. */
    @Test
    fun teamEditTabsGetTheLinkToOpenWhenDone() {
        server.answerByPath(mapOf("/go/team/topic_invite/tabs" to
            "{\"code\":0,\"data\":[{\"name\":\"Invites\",\"key\":\"k1\",\"url\":\"valpage://video_download_center\"}]}"))
        val edit = Uri.parse("valpage://team_edit_home?zone=val").buildUpon()
            .appendQueryParameter("finishIntent", "valpage://team_done").build().toString()
        val activity = Screens.openInContainer(edit)

        val page = activity.contentFragment as TeamEditHomeFragment
        Screens.await { page.childFragmentManager.fragments.isNotEmpty() }
        assertEquals("valpage://team_done", page.childFragmentManager.fragments.first().arguments?.getString("finishIntent"))
    }
}
