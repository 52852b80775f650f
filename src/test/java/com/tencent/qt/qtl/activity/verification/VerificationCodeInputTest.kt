/*
 * openPage starts the code input page the way a caller would, with launch() for a result. It
 * checks the request code and builds the page from the captured intent. The result helper reads
 * the result the page set, which carries the cancel flag, the check result and the tag given at
 * launch.
 */
package com.tencent.qt.qtl.activity.verification

import android.app.Activity
import android.widget.CheckedTextView
import android.widget.EditText
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.sms.verify.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SMS code input page, opened by its launch() from a page as a phone check: the typed code for
 * the given number goes to the backend, and a passed check closes the page with its result.
 */
@RunWith(RobolectricTestRunner::class)
class VerificationCodeInputTest {
    @get:Rule
    val server = BackendRule()

    private fun openPage(): VerificationCodeInputActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The number and the tag "goods" given here come back in the check request and in the
        // result.
        VerificationCodeInputActivity.launch(caller, VerificationManager.VERIFICATION_BUSS_TYPE.CHECK_PHONE_NUM, "13800001111", "goods", "2")
        val started = shadowOf(caller).nextStartedActivityForResult
        // launch() starts the page with request code 11.
        assertEquals(11, started.requestCode)
        return Robolectric.buildActivity(VerificationCodeInputActivity::class.java, started.intent).setup().get()
    }

    /**
     * The cast fails if the page set no result under that key.
     */
    private fun result(page: Activity) =
        shadowOf(page).resultIntent.getSerializableExtra("SubscribeCheckCodeResult") as VerificationManager.SubscribeCheckCodeResult

    @Test
    fun closeEndsThePageWithACancelledCheck() {
        val page = openPage()
        page.findViewById<android.view.View>(R.id.close).performClick()

        assertTrue(page.isFinishing)
        // Closing reports a cancelled check that did not pass.
        assertTrue(result(page).isCanncel && !result(page).checkResult)
    }

    @Test
    fun backEndsThePageWithACancelledCheck() {
        val page = openPage()
        // The back key ends the page with the same cancelled result as the close button.
        page.onBackPressed()

        assertTrue(page.isFinishing)
        assertTrue(result(page).isCanncel && !result(page).checkResult)
    }

    @Test
    fun passedCodeClosesThePageWithItsResult() {
        val page = openPage()

        server.enqueue("""{"result":0,"data":{"result":0}}""")
        // The agreement box is only ticked when the layout has one.
        page.findViewById<CheckedTextView>(R.id.bind_agreement)?.isChecked = true
        page.findViewById<EditText>(R.id.et_verifiactio_code).setText("654321")
        page.findViewById<android.view.View>(R.id.tv_send_check_code).performClick()
        val check = JSONObject(server.takeRequest("/go/mlol_sms_policy/check_code").body.readUtf8())
        assertEquals("13800001111", check.getString("phone_num"))
        assertEquals("654321", check.getString("code"))

        Screens.await { page.isFinishing }
        assertTrue(page.isFinishing)
        assertTrue(result(page).checkResult)
        // The tag passed to launch is returned in the result unchanged.
        assertEquals("goods", result(page).tag)
    }
}
