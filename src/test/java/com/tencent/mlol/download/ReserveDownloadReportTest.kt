package com.tencent.mlol.download

import android.app.Activity
import android.view.View
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.download.DownloadManagerV2
import com.tencent.mlol.MlolManager
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.MarketJumpManager
import com.tencent.mlol.download.extend.R
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A reserved game downloaded from its card in the started app is reported to the backend under its reservation id. */
@RunWith(RobolectricTestRunner::class)
class ReserveDownloadReportTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun cardDownloadReportsTheReservedGame() {
        backend.answerByPath(emptyMap())
        MarketJumpManager.configLoaded = false // another test of the run may have started the app already
        MlolManager.initTools(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        val url = AppConfig2.baseUrl + "/apk/g11.apk"
        val state = ReserveStateInfo(null, "Out now", "Download", null, true, null, false, null, url,
            "com.example.g11", null, null, null, null, null, 0, null, null, null, 0, null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = GameReserveView(activity)
        activity.setContentView(card)
        card.setData(GameReserveInfo("g11", "Arena", null, 1, mapOf("1" to state)))
        try {
            card.findViewById<View>(R.id.download).performClick()
            assertEquals("g11", JSONObject(backend.takeRequest("/go/game_act/report_download").body.readUtf8()).getString("game_id"))
        } finally {
            DownloadManagerV2.getInstance().removeTask(url)
        }
    }
}
