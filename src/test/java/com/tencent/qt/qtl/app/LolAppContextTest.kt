package com.tencent.qt.qtl.app

import com.blankj.utilcode.util.Utils
import com.tencent.base.apicenter.ActionRegistry
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.IAbTestService
import com.tencent.mlol.MlolManager
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.comment.ICommentDataService
import com.tencent.mlol.zonemain.GameZone
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.zone.main.val_zone.GameZoneHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The manifest's Application starts and its startup tasks register what callers look up. */
@RunWith(RobolectricTestRunner::class)
class LolAppContextTest {
    @get:Rule
    val server = BackendRule()


    @Test
    fun applicationStartsWithItsStartupTasks() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LolAppContext)
        assertSame(app, Utils.getApp())
        assertEquals(0, ServiceLocator.getService(IAbTestService::class.java).startupDelay)
        // The services, share channels and action handlers that the startup tasks register.
        assertNotNull(ServiceLocator.getService(ICommentDataService::class.java))
        assertNotNull(ServiceLocator.getService(IChatDataService::class.java))
        assertNotNull(ShareManager.getChannelHandler(WGXShareChannel.wxSession))
        assertNotNull(ActionRegistry.dispatch<Any>("stopAudio", null))
        // The HTTP layer's interceptors move an old host to the current one.
        assertTrue(HttpProtocolUtils.applyUrlInterceptors("https://legacy.example/go/x").startsWith("https://app.example/go/x"))
    }

    @Test
    fun afterPrivacyConsentALoggedInUserGetsTheGameZoneTheBackendNames() {
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        // The data tasks also fetch the download config (StartupAC) and more: those get an empty success.
        server.answerByPath(mapOf("/go/zone/gamezone/get" to "{\"result\":0,\"msg\":\"\",\"data\":{\"game_zone\":\"codev\"}}"))

        MlolManager.initTools(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        server.takeRequest("/go/zone/gamezone/get")
        Screens.await { GameZoneHolder.getCurrentGameZone() == GameZone.CodeV }
        assertEquals(GameZone.CodeV, GameZoneHolder.getCurrentGameZone())
    }
}
