package com.tencent.qtl_aicreate.common

import androidx.fragment.app.FragmentActivity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.icreate.AiCreate
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.wegamex.service.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Opening a creation page through the creation service (here the video cover change) fetches the
 * user's main roles, which the creation SDK then gets as its main role list.
 */
@RunWith(RobolectricTestRunner::class)
class MainRoleFetchTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun openingCreationFetchesMainRoles() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The page's other start requests (config, A/B test, publish games) get empty answers.
        backend.answerByPath(mapOf("/go/account/get_main_role_raw" to
            """{"result":0,"data":{"list":[{"gameId":"26","gameName":"LOL","role_name":"Ahri"}]}}"""))
        ServiceLocator.getService(ICreationService::class.java).openChangeVideoCover(host, null, null)
        backend.takeRequest("/go/account/get_main_role_raw")
        Screens.await { AiCreate.getSDKService().getMainRoleList().length() > 0 }

        val roles = AiCreate.getSDKService().getMainRoleList()
        assertEquals(1, roles.length())
        assertEquals("Ahri", roles.getJSONObject(0).getString("role_name"))
    }

    @After
    fun forgetRoles() {
        GameInfoHelper.gameInfo = null
    }
}
