package com.tencent.qt.qtl.activity.verification

import android.app.Activity
import android.os.Looper
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.qtl_aicreate.AiCreateHomeActivity
import com.tencent.sms.verify.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * valaction://check_phone_num (VerificationRouteHandler, added by LolRouteModule at the start) goes on to
 * its uri for a bound number; without uri it opens the bind page: a code is sent to the number
 * typed, the code typed is checked, and the page then shows the bound number masked.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneBindPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun mainScreenPublishLinkOpensTheCreationHomeForABoundNumber() {
        // With a number already bound, the route skips the check and opens the uri directly.
        VerificationManager.getInstance().boundPhoneNum = "13812345678"
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(host, "valaction://check_phone_num?uri=valCreate%3A%2F%2FopenHome%3Fzm_source%3D1&scene=1")
        // The number is cleared before the assertion, so a failing assertion does not leave it
        // set.
        VerificationManager.getInstance().boundPhoneNum = null
        // The started intent is resolved through the package manager to find the activity that
        // would handle it.
        assertEquals(AiCreateHomeActivity::class.java.name, shadowOf(host).nextStartedActivity.resolveActivity(host.packageManager)?.className)
    }

    @Test
    fun numberBoundThroughThePublishLinkIsNotAskedForAgain() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val link = "valaction://check_phone_num?uri=valCreate%3A%2F%2FopenHome%3Fzm_source%3D1&scene=1"
        ActivityRouteManager.getInstance().jump(host, link)
        // With no number bound, the first jump starts the code page for a result.
        val check = Robolectric.buildActivity(VerificationCodeInputActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        server.enqueue("""{"result":0,"data":{"result":0}}""")
        passCodePage(check, "13812345678")
        // This consumes the start that follows the passed check, so the next read only sees what
        // the second jump started.
        shadowOf(host).nextStartedActivity
        ActivityRouteManager.getInstance().jump(host, link)
        VerificationManager.getInstance().boundPhoneNum = null
        assertEquals(AiCreateHomeActivity::class.java.name, shadowOf(host).nextStartedActivity.resolveActivity(host.packageManager)?.className)
    }

    @Test
    fun bindsTheTypedNumberWithTheCodeSentToIt() {
        val app = RuntimeEnvironment.getApplication()
        // scene=2 with no uri opens the bind page, and jump reports that the link was handled.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://check_phone_num?scene=2"))
        val page = Robolectric.buildActivity(PhoneNumBindAndChangeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The answers are matched by path rather than queued, so it does not matter in what order
        // the two requests arrive.
        server.answerByPath(mapOf("/go/mlol_sms_policy/bind_or_send_code" to """{"result":0,"data":{"result":0,"tips":"sent"}}""",
            "/go/mlol_sms_policy/check_code" to """{"result":0,"data":{"result":0}}"""))
        page.findViewById<EditText>(R.id.et_phone_num).setText("13812345678")
        page.findViewById<TextView>(R.id.tv_get_verification_code).performClick()
        assertEquals("13812345678", JSONObject(server.takeRequest("/go/mlol_sms_policy/bind_or_send_code").body.readUtf8()).getString("phone_num"))

        page.findViewById<EditText>(R.id.et_verifiactio_code).setText("123456")
        page.findViewById<TextView>(R.id.tv_send_check_code).performClick()
        assertEquals("123456", JSONObject(server.takeRequest("/go/mlol_sms_policy/check_code").body.readUtf8()).getString("code"))

        // The next bound page may be started by the page or by the application, so both shadows
        // are polled, for up to 500 rounds of 20 ms.
        var next = shadowOf(app).nextStartedActivity
        for (i in 0 until 500) {
            if (next != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(page).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
        val bound = Robolectric.buildActivity(PhoneNumBindAndChangeActivity::class.java, next).setup().get()
        // 13812345678 keeps "138" and "5678", with four stars in between.
        assertEquals("138****5678", bound.findViewById<TextView>(R.id.tv_phone).text.toString())
    }
}

/** Types the number and a code on the code page, confirms, and waits past its delayed result. */
fun passCodePage(check: Activity, number: String) {
    // The agreement box is only ticked when the layout has one.
    check.findViewById<CheckedTextView>(R.id.bind_agreement)?.isChecked = true
    check.findViewById<EditText>(R.id.et_phone_num).setText(number)
    check.findViewById<EditText>(R.id.et_verifiactio_code).setText("654321")
    check.findViewById<TextView>(R.id.tv_send_check_code).performClick()
    Screens.await { check.isFinishing }
    // This runs main-looper work due within 4 seconds of simulated time, so the page's delayed
    // result lands before the caller goes on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
}
