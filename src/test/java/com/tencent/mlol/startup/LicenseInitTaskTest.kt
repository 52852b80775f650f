package com.tencent.mlol.startup

import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.MlolManager
import com.tencent.qt.qtl.account.AccountManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * After the privacy consent the start watches the login (LicenseInitTask): without a signed-in
 * account nothing is refreshed; a login reloads the user and the account list.
 */
@RunWith(RobolectricTestRunner::class)
class LicenseInitTaskTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun onlyALoginRefreshesTheUserAndAccounts() {
        AppContext.setSession("", null, 0, 0, 0)
        AccountManager.clearAccountList() // the process-wide list an earlier test's login loaded
        repeat(40) { server.enqueue("""{"result":0,"msg":"","data":[]}""") }
        MlolManager.initTools(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        assertTrue(AccountManager.getAccountList().orEmpty().none { it.selfUuid == "u8" })

        AppContext.setSession("u8", "o8", 8L, 1, 0)
        ShadowLooper.idleMainLooper()

        val body = JSONObject(server.takeRequest("/go/user_profile/query/user").body.readUtf8())
        assertEquals("u8", body.getJSONArray("users").getJSONObject(0).getString("uuid"))
        Screens.await { AccountManager.getAccountList().orEmpty().isNotEmpty() }
        assertEquals("u8", AccountManager.getAccountList()!!.single().selfUuid)
    }
}
